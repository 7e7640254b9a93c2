/*
 * Base feed item whose name() returns an empty string unless a subclass overrides it.
 */
package com.velvono.common.feed;

public class BaseFeedItem implements FeedItem {

    @Override
    public String name() {
        return "";
    }

}
