/*
 * Defines the XSS data field the same way as MPA: the transformer passes each timestamp and power
 * reading to the shared XertBridge and returns its xss result, formatted with no decimals. Unlike
 * MPA, an idle ride yields MISSING_VALUE and the bridge is not called. The static
 * FakePowerOnRideTimer flag switches both getDependencies and the transformer to random test power
 * driven by ride-time updates. They stay in step only if the flag is not changed after
 * registration.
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

public class XertHHDataTypeXSS extends SdkDataType
{

    /**
     * This flag is separate from the MPA flag of the same name, so each field can be put in test
     * mode on its own.
     */
    public static boolean FakePowerOnRideTimer = false;
    public static class HHXSSDataTransformer extends SdkTransformer
    {
        public HHXSSDataTransformer(SdkContext context)
        {
            super(context);
        }

        /**
         * Returns 0 without calling the bridge when the map has no RIDE_TIME entry; the ride-time
         * value itself is ignored.
         */
        private double debugFakePower(long l, Map<Dependency, Double> dependencyDoubleMap)
        {
            double result = 0.;
            // fake power is only produced while ride time is reported
            Double power = dependencyDoubleMap.get(Dependency.RIDE_TIME);
            if (power != null)
            {
                result = HHUtil.debugFakePower();
                // if power, caculate xss
                XertBridge xertBridge = XertBridge.instance(getContext());
                result = xertBridge.xss(l, result);
            }

            return result;
        }

        @Override
        public double onDependencyChange(long l, Map<Dependency, Double> map)
        {
            double result;
            if (RideState.IDLE == getRideState())
            {
                // no value while the ride is idle
                result = MISSING_VALUE;
            } else
            {
                if (FakePowerOnRideTimer)
                {
                    result = debugFakePower(l, map);
                }
                else
                {
                    // A missing POWER entry reaches the bridge as 0 W rather than being skipped.
                    double power = HHUtil.extractPower(map);
                    // if power, caculate xss
                    XertBridge xertBridge = XertBridge.instance(getContext());
                    result = xertBridge.xss(l, power);
                }
            }
            return result;
        }
    }
    public XertHHDataTypeXSS(SdkContext context)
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
        return new HHXSSDataTransformer(getContext());
    }

    @Override
    public SdkView newView() { return null; }

    @Override
    public boolean getAggregateField() { return true; }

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
    public double getSampleValue() { return 144.; }

    @Override
    public String getDescription() { return "XSS"; }

    @Override
    public String getDisplayName() { return "XSS"; }

    @Override
    public String getTypeId() { return "Xss"; }
}
