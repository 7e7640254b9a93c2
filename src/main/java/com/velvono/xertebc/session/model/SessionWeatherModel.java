/*
 * Weather model with type code 8; it holds only the session and exposes no data of its own.
 */
package com.velvono.xertebc.session.model;

import com.velvono.xertebc.session.XertSession;

public class SessionWeatherModel extends BaseSessionModel {
    public SessionWeatherModel(XertSession session) {
        super(session, 8);
    }
}
