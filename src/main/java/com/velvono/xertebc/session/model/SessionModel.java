/*
 * Session display models expose an integer type code that tells their kinds apart.
 */
package com.velvono.xertebc.session.model;

public interface SessionModel {
    public int type();
}
