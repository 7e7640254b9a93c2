// Stand-in for the Hammerhead SDK's module context (SDK not served here): the members the app uses.
// Kotlin, because it hands out the Kotlin KeyValueStore of the app's tree.
package io.hammerhead.sdk.v0

import android.content.Context
import android.content.ContextWrapper

/**
 * The context a module and its data types run in: the app's own context, named by the package the
 * module comes from, with the head unit's key-value store for that package.
 */
class SdkContext private constructor(base: Context, val sourcePackageName: String) : ContextWrapper(base) {

    val keyValueStore: KeyValueStore by lazy { KeyValueStore(sourcePackageName, this) }

    companion object {
        /** Wraps context for its own package; null for no context. */
        @JvmStatic
        fun buildSdkContext(context: Context?): SdkContext? =
            if (context == null) null else SdkContext(context, context.packageName)
    }
}
