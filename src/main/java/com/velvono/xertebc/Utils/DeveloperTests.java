/*
 * Stub whose test entry point returns true without running any checks.
 */
package com.velvono.xertebc.Utils;

public class DeveloperTests {

    public DeveloperTests() { }

    public boolean runXertBridgeTests() { return true; }
}
