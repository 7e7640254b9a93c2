package com.velvono.common.feed;

// marks feed items that are generated locally; insertLocalItems drops them before rebuilding the feed

public interface LocalFeedItem {
    // no members
}
