/*
 * Base for a module built on an SdkContext: subclasses give a name, version and data types, and
 * may override the settings intent and post-ride card.
 */
package io.hammerhead.sdk.v0

import android.content.Intent
import android.graphics.drawable.Drawable
import io.hammerhead.sdk.v0.card.PostRideCard
import io.hammerhead.sdk.v0.card.RideDetails
import io.hammerhead.sdk.v0.datatype.SdkDataType

/**
 * Module built on an SdkContext, providing data types.
 */
abstract class Module (
    val context: SdkContext
) : RideLifecycleListener {

    /**
     * Two modules are equal when name and version match, whatever their context; hashCode combines
     * the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Module) {
            return name == other.name && version == other.version
        }
        return false
    }

    override fun hashCode(): Int = 31 * name.hashCode() + version.hashCode()

    val packageName: String by lazy {
        context.sourcePackageName
    }

    val packageIcon: Drawable by lazy {
        context.packageManager.getApplicationIcon(packageName)
    }

    abstract val name: String
    abstract val version: String

    open val settingsIntent: Intent? = null

    open fun postRideCard(details: RideDetails): PostRideCard? = null

    /**
     * provideDataTypes runs once, on first access, and the list is then reused.
     */
    val dataTypes: List<SdkDataType> by lazy {
        this.provideDataTypes()
    }

    abstract fun provideDataTypes(): List<SdkDataType>
}
