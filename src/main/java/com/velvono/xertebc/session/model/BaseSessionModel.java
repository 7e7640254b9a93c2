/*
 * Base for the session display models: keeps the session a model reads from and the integer type
 * code that each subclass passes up through the constructor.
 */
package com.velvono.xertebc.session.model;

import com.velvono.xertebc.session.XertSession;

public  abstract  class BaseSessionModel implements SessionModel {
    public XertSession session;
    public int type = 0;

    public BaseSessionModel(XertSession session, int type) {
        this.session = session;
        this.type = type;
    }

    public XertSession session() {
        return session;
    }

    @Override
    public int type() {
        return type;
    }
}
