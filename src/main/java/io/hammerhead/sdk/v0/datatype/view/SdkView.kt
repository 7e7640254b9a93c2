/*
 * Base for SDK data views: createView builds the Android view, then onUpdate and onInvalid act on
 * that same view.
 */
package io.hammerhead.sdk.v0.datatype.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class SdkView(val context: Context) {
    fun createView(parent: ViewGroup): View {
        // Cloning gives the subclass its own inflater bound to this context, separate from the
        // shared one.
        val layoutInflater = LayoutInflater.from(context).cloneInContext(context)
        return createView(layoutInflater, parent)
    }
    abstract fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View
    abstract fun onUpdate(view: View, d: Double)
    abstract fun onInvalid(view: View)
}
