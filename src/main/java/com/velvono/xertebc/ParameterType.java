package com.velvono.xertebc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user-adjustable numeric setting: a value kept within [min, max] in steps of unit, with a name,
 * a unit and a display precision. Optional labels (optStrs) name the discrete values (pickListValues).
 * Settings with a type are persisted in the shared preferences file of that name, under their
 * name; a null type keeps the value in memory only.
 */
public class ParameterType {
    /** Feature groups whose parameters are shown only once the group has been enabled. */
    public enum Group {
        TESTER_CARB_DEPLETION
    }

    public static final EnumSet<Group> permittedGroups = EnumSet.noneOf(Group.class);

    /** Every persisted parameter by type, in creation order: the settings screens list them. */
    public static final Map<String, Map<String, ParameterType>> registry = new LinkedHashMap<>();

    /** The parameters of the type, one per name (the latest created). */
    public static List<ParameterType> registered(String type) {
        synchronized (registry) {
            Map<String, ParameterType> byName = registry.get(type);
            return byName == null ? new ArrayList<>() : new ArrayList<>(byName.values());
        }
    }

    public static void addGroupPermission(Group group) {
        synchronized (permittedGroups) {
            permittedGroups.add(group);
        }
    }

    public final String type;
    public final double defaultValue;
    public final double min;
    public final double max;
    /** The step between allowed values. */
    public final double unit;
    public final String name;
    public final String units;
    public final String[] optStrs;
    public final double[] pickListValues;
    public final int precision;
    public double value;
    public final List<Runnable> listeners = new ArrayList<>();

    public ParameterType(String type, double defaultValue, double lo, double hi, double step,
                         String name, String units, int precision) {
        this(type, defaultValue, lo, hi, step, name, units, null, null, precision);
    }

    public ParameterType(String type, double defaultValue, double lo, double hi, double step,
                         String name, String units, String[] optStrs, double[] optVals, int precision) {
        this.type = type;
        this.defaultValue = defaultValue;
        this.min = lo;
        this.max = hi;
        this.unit = step;
        this.name = name;
        this.units = units;
        this.optStrs = optStrs;
        this.pickListValues = optVals;
        this.precision = precision;
        this.value = defaultValue;
        load();
        if (type != null && name != null) {
            synchronized (registry) {
                Map<String, ParameterType> byName = registry.get(type);
                if (byName == null) registry.put(type, byName = new LinkedHashMap<>());
                byName.put(name, this);
            }
        }
    }

    public double doubleValue() {
        return value;
    }

    public int intValue() {
        return (int) Math.round(value);
    }

    public boolean booleanValue() {
        return value != 0.0;
    }

    /** Clamps to [min, max], stores, and tells the listeners when the value changed. */
    public void setValue(double v) {
        double clamped = Math.max(min, Math.min(max, v));
        boolean changed = clamped != value;
        value = clamped;
        save();
        if (changed) {
            notifyListeners();
        }
    }

    public void setValue(boolean v) {
        setValue(v ? 1.0 : 0.0);
    }

    public void addListener(Runnable listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Runnable listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        List<Runnable> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Runnable r : copy) {
            r.run();
        }
    }

    /** The label of the current value when labels are given, else the value at its precision. */
    public String getDisplayValue() {
        if (optStrs != null && pickListValues != null) {
            for (int i = 0; i < pickListValues.length && i < optStrs.length; i++) {
                if (pickListValues[i] == value) return optStrs[i];
            }
        }
        return String.format("%." + Math.max(0, precision) + "f", value);
    }

    public String getName() {
        return name;
    }

    public String getUnits() {
        return units;
    }

    public static SharedPreferences preferences(String type) {
        Context context = XertApp.getInstance();
        if (type == null || context == null) return null;
        return context.getSharedPreferences(type, Context.MODE_PRIVATE);
    }

    /** Reads the stored value, keeping the current one when nothing is stored. */
    public void load() {
        SharedPreferences prefs = preferences(type);
        if (prefs != null && name != null && prefs.contains(name)) {
            value = Double.longBitsToDouble(prefs.getLong(name, Double.doubleToLongBits(value)));
        }
    }

    public void save() {
        SharedPreferences prefs = preferences(type);
        if (prefs != null && name != null) {
            prefs.edit().putLong(name, Double.doubleToLongBits(value)).apply();
        }
    }

    @Override
    public String toString() {
        return getDisplayValue();
    }
}
