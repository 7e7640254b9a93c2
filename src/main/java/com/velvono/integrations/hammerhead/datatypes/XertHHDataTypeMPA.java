/*
 * Defines the MPA data field. The SDK asks it for a formatter, a transformer and its dependencies.
 * The transformer turns each dependency update into a value by passing the timestamp and power to
 * the shared XertBridge, and the mpa result is shown with no decimals. The static flag
 * FakePowerOnRideTimer switches both the dependency list and the transformer to a test mode, where
 * ride-time updates trigger random power instead of real readings.
 */
package com.velvono.integrations.hammerhead.datatypes;

import com.velvono.integrations.hammerhead.HHUtil;
import com.velvono.integrations.hammerhead.xertbridge.XertBridge;

import io.hammerhead.sdk.v0.RideState;
import io.hammerhead.sdk.v0.SdkContext;
import io.hammerhead.sdk.v0.datatype.Dependency;
import io.hammerhead.sdk.v0.datatype.SdkDataType;
import io.hammerhead.sdk.v0.datatype.formatter.SdkFormatter;
import io.hammerhead.sdk.v0.datatype.transformer.SdkTransformer;
import io.hammerhead.sdk.v0.datatype.view.SdkView;

import java.util.List;
import java.util.Map;

public class XertHHDataTypeMPA extends SdkDataType
{

    /**
     * getDependencies and the transformer both read this flag, so changing it after registration
     * leaves them looking at different map keys.
     */
    public static boolean FakePowerOnRideTimer = false;
    public static class HHMPATransformer extends SdkTransformer
    {
        public HHMPATransformer(SdkContext context)
        {
            super(context);
        }

        /**
         * Only the presence of RIDE_TIME matters, not its value; without it the result is 0 and
         * the bridge is not called.
         */
        private double debugFakePower(long l, Map<Dependency, Double> dependencyDoubleMap)
        {
            double result = 0.;
            // fake power is only produced while ride time is reported
            Double power = dependencyDoubleMap.get(Dependency.RIDE_TIME);
            if (power != null)
            {
                result = HHUtil.debugFakePower();
                // if power, calculate mpa
                XertBridge xertBridge = XertBridge.instance(getContext());
                result = xertBridge.mpa(l, result);
            }
            return result;
        }
        @Override public double onDependencyChange(long l, Map<Dependency, Double> map)
        {
            double result;
            // While idle, a zero-power sample is first given to the bridge and its result is
            // dropped; the normal path below still runs for the same timestamp.
            if (RideState.IDLE == getRideState())
                XertBridge.instance(getContext()).mpa(l, 0.);

            if (FakePowerOnRideTimer)
            {
                result = debugFakePower(l, map);
            }else
            {
                double power = HHUtil.extractPower(map);

                // if power, calculate mpa
                XertBridge xertBridge = XertBridge.instance(getContext());
                result = xertBridge.mpa(l, power);
            }
            return result;
        }

        @Override
        public boolean onStart()
        {
            return super.onStart();
        }


        @Override
        public boolean onEnd()
        {
            return super.onEnd();
        }

    }
    public XertHHDataTypeMPA(SdkContext context)
    {
        super(context);
    }

    @Override
    public SdkFormatter newFormatter()
    {
        return HHUtil.integerFormatter();
    }

    @Override public SdkTransformer newTransformer()
    {
        return new HHMPATransformer(getContext());
    }

    @Override
    public SdkView newView() { return null; }

    @Override
    public boolean getAggregateField() { return true; }

    /**
     * Must name the key the transformer reads: RIDE_TIME in test mode, POWER otherwise.
     */
    @Override
    public List<Dependency> getDependencies()
    {
        List<Dependency> result;
        if (FakePowerOnRideTimer)
            result = HHUtil.rideTimeDependency();
        else
            result = HHUtil.powerDependency();
        return result;
    }

    @Override
    public double getSampleValue() { return 1799.; }

    @Override
    public String getDescription() { return "MPA"; }

    @Override
    public String getDisplayName() { return "MPA"; }

    @Override
    public String getTypeId() { return "Mpa"; }
}
