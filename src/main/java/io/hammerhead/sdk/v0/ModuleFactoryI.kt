/*
 * Builds a Module from the given SdkContext.
 */
package io.hammerhead.sdk.v0

interface ModuleFactoryI {
    fun buildModule(context: SdkContext): Module
}
