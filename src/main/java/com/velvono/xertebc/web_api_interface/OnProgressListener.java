/*
 * Callback base with fail and complete hooks; the constructor ignores its progress argument.
 */
package com.velvono.xertebc.web_api_interface;

public abstract class OnProgressListener {
    public OnProgressListener(int progress){}
    public abstract void onFail();
    public abstract void onComplete();

}
