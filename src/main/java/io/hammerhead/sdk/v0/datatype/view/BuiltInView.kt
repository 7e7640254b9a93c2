/*
 * Built-in SDK views that draw nothing of their own: each renders an empty Android View and
 * ignores both updates and invalid states.
 */
package io.hammerhead.sdk.v0.datatype.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Marker class for built-in views. */
sealed class BuiltInView(context: Context) : SdkView(context) {

    /**
     * Ignores the inflater and parent and builds a bare View from the inherited context.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup) = View(context)

    override fun onUpdate(view: View, d: Double) {}
    override fun onInvalid(view: View) {}

    /** Displays numeric value. */
    class Numeric(context: Context) : BuiltInView(context)
}
