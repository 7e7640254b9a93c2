// Stand-in for the ANT radio library's event buffer settings (library not served here): the members the app uses.
package com.dsi.ant.channel;

import android.os.Parcel;
import android.os.Parcelable;

/** How long the service may hold channel events before delivering them; q_2 delivers each at once. */
public final class EventBufferSettings implements Parcelable {
    public static final EventBufferSettings q_2 = new EventBufferSettings(0);

    /** Longest time in ms an event may wait in the buffer. */
    public final int bufferTime;

    public EventBufferSettings(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public static final Parcelable.Creator<EventBufferSettings> CREATOR = new Parcelable.Creator<EventBufferSettings>() {
        @Override
        public EventBufferSettings createFromParcel(Parcel in) {
            return new EventBufferSettings(in.readInt());
        }

        @Override
        public EventBufferSettings[] newArray(int size) {
            return new EventBufferSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(bufferTime);
    }
}
