/*
 * Stores string values per package through a content provider; doubles and the token go through
 * getString and putString as strings. Every read and write uses the same kv URI ending in the
 * package prefix, so keys are scoped to that package.
 */
package io.hammerhead.sdk.v0

import android.content.ContentValues
import android.content.Context
import android.net.Uri

class KeyValueStore(packageName: String, private val context: Context) {

    companion object {
        const val CONTENT_URI = "content://io.hammerhead.sdk.v0.SdkContentProvider"
        const val KEY = "key"
        const val VALUE = "value"

        const val TOKEN = "token"
    }

    /**
     * Dots are removed, so "a.b.c" becomes "abc" in the URI path.
     */
    private val packagePrefix by lazy { packageName.replace(".", "") }

    val token: String?
        get() = getString(TOKEN)

    fun getString(key: String): String? {
        val uri = Uri.parse("$CONTENT_URI/kv/$packagePrefix")
        // Reads the value column of the first row whose key matches; a null cursor or no rows
        // yields null.
        return context.contentResolver.query(uri, null, "$KEY=?", arrayOf(key), null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndex(VALUE)) else null
        }
    }

    fun getDouble(key: String): Double? = getString(key)?.toDoubleOrNull()

    fun putToken(token: String): Boolean = putString(TOKEN, token)

    fun putString(key: String, value: String?): Boolean {
        val uri = Uri.parse("$CONTENT_URI/kv/$packagePrefix")
        val values = ContentValues().apply {
            put(KEY, key)
            put(VALUE, value)
        }
        // True when the provider returns a non-null URI for the insert.
        return context.contentResolver.insert(uri, values) != null
    }

    fun putDouble(key: String, value: Double?): Boolean = putString(key, value?.toString())
}
