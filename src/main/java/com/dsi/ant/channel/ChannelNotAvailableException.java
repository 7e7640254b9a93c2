/*
 * Reports that a channel could not be acquired and carries a ChannelUnavailableReason. The reason
 * can cross process boundaries because the exception is Parcelable. writeToParcel writes the
 * reason's raw code and then the message, and the Parcel constructor reads them back in that same
 * order.
 */
package com.dsi.ant.channel;

import android.os.Parcel;
import android.os.Parcelable;

import antlink.ChannelUnavailableReason;
import app.ant.parcel.MultiTypeCreator;

public final class ChannelNotAvailableException extends Exception implements Parcelable {
   public static final Parcelable.Creator<ChannelNotAvailableException> CREATOR = new MultiTypeCreator(0);
   public final ChannelUnavailableReason o;

   public ChannelNotAvailableException() {
      // The no-argument form always uses NO_CHANNELS_MATCH_CRITERIA, and its message text names
      // that same reason.
      this(ChannelUnavailableReason.NO_CHANNELS_MATCH_CRITERIA, "Could not acquire channel. Reason = "
            + ChannelUnavailableReason.NO_CHANNELS_MATCH_CRITERIA);
   }

   private ChannelNotAvailableException(ChannelUnavailableReason reason, String message) {
      super(message);
      this.o = reason;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      out.writeInt(this.o.rawCode);
      out.writeString(this.getMessage());
   }

   public ChannelNotAvailableException(Parcel input) {
      // The code is read before the message, as writeToParcel wrote them. The message is read
      // back as sent, not rebuilt, so its text can name a reason other than o after an UNKNOWN
      // fallback.
      this(reasonOf(input.readInt()), input.readString());
   }

   /**
    * Scans ChannelUnavailableReason.values in order and returns the first reason whose rawCode
    * equals the given code. A code that matches no reason, for example one written by a sender
    * that has more reasons, yields UNKNOWN.
    */
   private static ChannelUnavailableReason reasonOf(int rawCode) {
      ChannelUnavailableReason fallback = ChannelUnavailableReason.UNKNOWN;
      int index = 0;

      ChannelUnavailableReason reason;
      while(true) {
         ChannelUnavailableReason[] all = ChannelUnavailableReason.values;
         if(index >= all.length) {
            reason = fallback;
            break;
         }

         reason = all[index];
         if(rawCode == reason.rawCode) {
            break;
         }

         ++index;
      }

      return reason;
   }
}
