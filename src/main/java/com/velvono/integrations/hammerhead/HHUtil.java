/*
 * Shared helpers for the data types: two numeric formatters (0 and 1 decimal places), builders for
 * single-entry dependency lists, power read from a dependency map, and a random power value for
 * testing.
 */
package com.velvono.integrations.hammerhead;

import io.hammerhead.sdk.v0.datatype.Dependency;
import io.hammerhead.sdk.v0.datatype.formatter.BuiltInFormatter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class HHUtil
{
    /**
     * Created once and handed out by the accessors below, so every data type shares the same
     * formatter instances.
     */
    static public BuiltInFormatter.Numeric integerFormatter = new BuiltInFormatter.Numeric(0);
    static public BuiltInFormatter.Numeric oneDecimalFormatter = new BuiltInFormatter.Numeric(1);

    /**
     * Returns 0 when the map has no POWER entry, so a missing reading counts as zero watts.
     */
    static public double extractPower( Map<Dependency, Double> dependencyDoubleMap)
    {
        double result = 0.;
        Double power = dependencyDoubleMap.get(Dependency.POWER);
        if (power != null)
            result = (double)power;
        return result;
    }

    static public BuiltInFormatter.Numeric integerFormatter()
    {
        return integerFormatter;
    }

    static public BuiltInFormatter.Numeric oneDecimalFormatter()
    {
        return oneDecimalFormatter;
    }

    /**
     * Builds a new list on each call, so a caller may change it without touching anyone else's.
     */
    static public ArrayList<Dependency> powerDependency()
    {
        ArrayList<Dependency> dependencies = new ArrayList<Dependency>();
        dependencies.add( Dependency.POWER);
        return dependencies;
    }

    static public ArrayList<Dependency> rideTimeDependency()
    {
        ArrayList<Dependency> dependencies = new ArrayList<Dependency>();
        dependencies.add( Dependency.RIDE_TIME);
        return dependencies;
    }
    static public double debugFakePower()
    {
        // random power between 400 and 499 W for testing
        Random r = new Random();
        return (double) (400 + r.nextInt(100) );
    }

}
