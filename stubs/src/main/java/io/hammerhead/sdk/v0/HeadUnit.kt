// Stand-in for the Hammerhead head unit's side of the SDK (SDK not served here): drives a module as the head unit would.
package io.hammerhead.sdk.v0

import android.content.Context
import io.hammerhead.sdk.v0.datatype.Dependency
import io.hammerhead.sdk.v0.datatype.SdkDataType
import io.hammerhead.sdk.v0.datatype.formatter.SdkFormatter
import io.hammerhead.sdk.v0.datatype.transformer.SdkTransformer

/**
 * Loads a module from its factory in the app's context and plays a ride to it: lifecycle events go
 * to the module and to every field's transformer, and each sample of ride values goes to the fields
 * whose dependencies it holds. A test or a run feeds the ride.
 */
class HeadUnit(context: Context, factory: ModuleFactoryI) {
    val module: Module = factory.buildModule(SdkContext.buildSdkContext(context)!!)

    private class Field(val type: SdkDataType, val transformer: SdkTransformer, val formatter: SdkFormatter)

    private val fields = module.dataTypes.map { Field(it, it.newTransformer(), it.newFormatter()) }

    fun start() = lifecycle { it.onStart() }

    fun pause() = lifecycle { it.onPause() }

    fun resume() = lifecycle { it.onResume() }

    fun lap() = lifecycle { it.onLap() }

    fun end() = lifecycle { it.onEnd() }

    private fun lifecycle(event: (RideLifecycleListener) -> Boolean) {
        event(module)
        fields.forEach { event(it.transformer) }
    }

    /** Feeds one sample; returns the text each fed field shows, by type id. */
    fun update(timeStamp: Long, values: Map<Dependency, Double>): Map<String, String> =
        fields.filter { values.keys.containsAll(it.type.dependencies) }.associate { field ->
            val fed = field.type.dependencies.associateWith { values.getValue(it) }
            field.type.typeId to field.formatter.formatValue(field.transformer.onDependencyChange(timeStamp, fed))
        }
}
