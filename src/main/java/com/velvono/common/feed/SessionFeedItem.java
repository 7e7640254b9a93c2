/*
 * Locally made feed entry that wraps a pending session; the public field and the accessor return
 * the same object.
 */
package com.velvono.common.feed;

import com.velvono.xertebc.session.XertSession;

public class SessionFeedItem extends BaseFeedItem implements LocalFeedItem {

    public XertSession session;

    public SessionFeedItem(XertSession _session) {
        session = _session;
    }

    public XertSession session() {
        return session;
    }

}
