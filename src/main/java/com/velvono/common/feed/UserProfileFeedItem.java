/*
 * Locally made entry that insertLocalItems always places first in the feed.
 */
package com.velvono.common.feed;

public class UserProfileFeedItem extends BaseFeedItem implements LocalFeedItem {
    // no members
}
