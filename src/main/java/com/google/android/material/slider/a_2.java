/*
 * Parcelable creator that rebuilds a slider's saved state from a parcel and allocates typed arrays
 * of that state.
 */
package com.google.android.material.slider;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class a_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // After the base state, fields are read in a fixed order: two floats, a list of Floats,
        // one float, and a boolean taken from the first element of a boolean array. The parcel
        // must have been written in that same order.
        BaseSlider.SliderState sliderState = new BaseSlider.SliderState(parcel);
        sliderState.o = parcel.readFloat();
        sliderState.p = parcel.readFloat();
        ArrayList<Float> arrayList = new ArrayList<Float>();
        sliderState.q = arrayList;
        parcel.readList(arrayList, Float.class.getClassLoader());
        sliderState.r = parcel.readFloat();
        sliderState.s = parcel.createBooleanArray()[0];
        return sliderState;
    }

    @Override
    public final Object[] newArray(int n) {
        return new BaseSlider.SliderState[n];
    }
}
