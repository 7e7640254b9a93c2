// Stand-in for the image loader's listener adapter (shrunk name), as the app builds it.
package i2

/**
 * A listener that hands successes to onSuccess when flags has bit 8 and failures to onError
 * when flags has bit 16 (24: both).
 */
fun q(onSuccess: p1.b_2?, flags: Int, onError: p1.b_2?): p1.b_2 =
    p1.b_2 { request, image, error ->
        val listener = if (error == null) onSuccess.takeIf { flags and 8 != 0 }
        else onError.takeIf { flags and 16 != 0 }
        listener?.a(request, image, error)
    }
