/*
 * An Intent subclass whose static factories return an instance with its action already set. create
 * simply delegates to withAction.
 */
package com.velvono.xertebc.Utils;

import android.content.Intent;

public class IntentWithAction extends Intent {

    public static IntentWithAction create(String action) {
        return withAction(action);
    }

    public static IntentWithAction withAction(String action) {
        IntentWithAction intent = new IntentWithAction();
        intent.setAction(action);
        return intent;
    }
}
