package com.velvono.xertebc.Utils;

import com.velvono.xertebc.MyApplication;

/**
 * Receives the application once it is at hand.
 */
public interface GetApp {
    void didGetApp(MyApplication app);
}
