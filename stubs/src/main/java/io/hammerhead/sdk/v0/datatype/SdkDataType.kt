// Stand-in for the Hammerhead SDK's data type (SDK not served here): the members the app overrides.
// Kotlin, because it names the Kotlin SdkView of the app's tree.
package io.hammerhead.sdk.v0.datatype

import io.hammerhead.sdk.v0.SdkContext
import io.hammerhead.sdk.v0.datatype.formatter.SdkFormatter
import io.hammerhead.sdk.v0.datatype.transformer.SdkTransformer
import io.hammerhead.sdk.v0.datatype.view.SdkView

/**
 * A ride field a module offers: the head unit feeds its transformer the dependencies it lists and
 * shows the result through its formatter (or its own view).
 */
abstract class SdkDataType(val context: SdkContext) {
    abstract val typeId: String
    abstract val displayName: String
    abstract val description: String
    /** Shown while the field is being chosen. */
    abstract val sampleValue: Double
    abstract val dependencies: List<Dependency>
    /** True when the field's value is kept with the ride's totals. */
    open val aggregateField: Boolean
        get() = false

    abstract fun newFormatter(): SdkFormatter
    abstract fun newTransformer(): SdkTransformer
    /** Null for the head unit's numeric view. */
    abstract fun newView(): SdkView?
}
