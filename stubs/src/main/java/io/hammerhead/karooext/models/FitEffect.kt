// Stand-in for the Karoo extension library's FIT effects (library not served here): the type an extension's FIT emitter carries.
package io.hammerhead.karooext.models

/** Something an extension writes into the ride's FIT file. */
interface FitEffect
