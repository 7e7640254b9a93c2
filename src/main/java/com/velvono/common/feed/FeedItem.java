/*
 * Common type for entries held in the feed list, each exposing a name.
 */
package com.velvono.common.feed;

public interface FeedItem {

    String name();

}
