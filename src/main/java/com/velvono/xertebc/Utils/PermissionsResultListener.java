package com.velvono.xertebc.Utils;

/**
 * A single granted flag covers the whole permissions array.
 */
public interface PermissionsResultListener {

    //Reports the requested permissions and whether they were granted.
    public void didGetPermissionsResult(String[] permissions,boolean granted);

}
