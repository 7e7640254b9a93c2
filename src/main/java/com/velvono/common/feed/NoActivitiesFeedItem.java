/*
 * Locally made placeholder appended when the feed holds only the profile item.
 */
package com.velvono.common.feed;

public class NoActivitiesFeedItem extends BaseFeedItem implements LocalFeedItem {
    // no members
}
