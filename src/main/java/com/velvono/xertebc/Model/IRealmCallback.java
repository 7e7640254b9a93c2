/*
 * Callback that receives an open Realm together with a typed result.
 */
package com.velvono.xertebc.Model;

import io.realm.Realm;

public interface IRealmCallback<T> {
    void onResult(Realm realm, T result);
}
