/*
 * Sends channel requests to the communicator passed to the constructor and turns each reply into
 * either a normal return or an exception. Each request method makes a fresh reply Bundle, hands it
 * to the communicator together with the request, then passes it to b. Most requests wrap a request
 * object in an AntMessageParcel and go through the communicator's v field cast to
 * CommunicatorProxy. d and g instead build an Android Message, with what set to 1 or 2, and send
 * it only when TaskDispatcher.antServiceVersion exceeds 40000. e installs a listener by publishing
 * the p dispatcher to the communicator.
 */
package com.dsi.ant.channel;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dsi.ant.channel.ipc.ServiceResult;
import com.dsi.ant.channel.ipc.aidl.AntChannelCommunicatorAidl;
import com.dsi.ant.message.LibConfig;
import com.dsi.ant.message.ipc.AntMessageParcel;

import antipc.CommunicatorProxy;
import app.ant.parcel.AntMessageListener;
import antlink.ServiceErrorException;
import antmessages.BurstMessage;
import antmessages.ChannelMessage;
import antrequests.ChannelStateRequest;
import antrequests.ResetChannelRequest;
import antrequests.SendBurstRequest;
import antrequests.SendMessageRequest;
import app.resources.AssignmentFilter;
import app.sync2.TaskDispatcher;
import parcels.ParcelCreator;

public final class AntChannel implements Parcelable {
   public static final Parcelable.Creator<AntChannel> CREATOR = new ParcelCreator(29);
   /**
    * Volatile so a write from the finalizer thread is seen by other threads. It is set true once a
    * communicator is accepted and again in e, and cleared at the start of finalize.
    */
   public volatile boolean q_2;
   public final AntChannelCommunicatorAidl o;
   public final TaskDispatcher p;

   public AntChannel(AntChannelCommunicatorAidl channelCommunicator) {
      this.p = new TaskDispatcher(7, this);
      this.q_2 = false;
      // Rejecting null here lets every method below use o without a null check.
      if(channelCommunicator == null) {
         throw new IllegalArgumentException("Channel communicator provided  was null");
      } else {
         this.o = channelCommunicator;
         this.q_2 = true;
      }
   }

   /**
    * Checks a reply Bundle filled by one of the request methods. It returns normally when result.o
    * is set, throws ServiceErrorException built from result.p when result.a() is true, and
    * otherwise throws DeadObjectException.
    */
   public static void b(Bundle data) {
      try {
         // The class loader must be set first so that getParcelable can unmarshal the
         // ServiceResult.
         data.setClassLoader(ServiceResult.class.getClassLoader());
         ServiceResult result = (ServiceResult)data.getParcelable("com.dsi.ant.serviceerror");
         if(result.o) {
            return;
         }
         if(result.a()) {
            ServiceErrorException error = new ServiceErrorException(result.p);
            throw error;
         }
         throw new DeadObjectException();
      } catch (Throwable thrown) {
         // Rethrows the checked DeadObjectException or ServiceErrorException unchanged rather than
         // wrapping it, so callers see the original type.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   public final void a(ChannelMessage toSend, AssignmentFilter filter) throws RemoteException {
      Bundle replyBundle = new Bundle();
      ((CommunicatorProxy)this.o.v).sendMessage(new AntMessageParcel(new SendMessageRequest(toSend, filter)), replyBundle);
      b(replyBundle);
   }

   public final void c() throws RemoteException {
      Bundle replyBundle = new Bundle();
      ((CommunicatorProxy)this.o.v).sendMessage(new AntMessageParcel(new ChannelStateRequest(1)), replyBundle);
      b(replyBundle);
   }

   public final void d(LibConfig libConfig) throws RemoteException {
      Bundle replyBundle = new Bundle();
      // An older service gets no call at all; a fresh ServiceResult in the reply stands in for its
      // answer, and b then decides the outcome from that result.
      if(TaskDispatcher.antServiceVersion > 40000) {
         Message message = Message.obtain();
         Bundle messageData = new Bundle(LibConfig.class.getClassLoader());
         messageData.putParcelable("com.dsi.ant.channel.data.libconfig", libConfig);
         message.what = 1;
         message.setData(messageData);
         this.o.i(message, replyBundle);
      } else {
         replyBundle.putParcelable("com.dsi.ant.serviceerror", new ServiceResult());
      }

      b(replyBundle);
   }

   public final void e(AntMessageListener listener) {
      // The listener is set as the dispatcher's target before the dispatcher is published to the
      // communicator. Any message routed through it therefore already finds the target in place.
      TaskDispatcher handler = this.p;
      handler.target = listener;
      AntChannelCommunicatorAidl communicator = this.o;
      // The handler is assigned while holding the communicator's p monitor.
      synchronized(communicator.p) {
         communicator.o = handler;
      }

      this.q_2 = true;
   }

   public final void f(BurstMessage toSend) throws RemoteException {
      Bundle replyBundle = new Bundle();
      ((CommunicatorProxy)this.o.v).sendMessage(new AntMessageParcel(new SendBurstRequest(toSend)), replyBundle);
      b(replyBundle);
   }

   @Override
   public final void finalize() throws Throwable {
      // Exceptions from releasing the channel are swallowed so that finalization does not fail,
      // and super.finalize still runs through the finally block.
      try {
         this.q_2 = false;
         this.o.h();
      } catch (RemoteException | IllegalStateException e) {
         // failures while releasing the channel are ignored
      } finally {
         super.finalize();
      }

   }

   public final void g() throws RemoteException {
      // Takes no argument and always sends the shared EventBufferSettings.q_2 value.
      EventBufferSettings settings = EventBufferSettings.q_2;
      Bundle replyBundle = new Bundle();
      if(TaskDispatcher.antServiceVersion > 40000) {
         Message message = Message.obtain();
         Bundle messageData = new Bundle(EventBufferSettings.class.getClassLoader());
         messageData.putParcelable("com.dsi.ant.channel.data.eventbuffersettings", settings);
         message.what = 2;
         message.setData(messageData);
         this.o.i(message, replyBundle);
      } else {
         replyBundle.putParcelable("com.dsi.ant.serviceerror", new ServiceResult());
      }

      b(replyBundle);
   }

   public final void h() throws RemoteException {
      Bundle replyBundle = new Bundle();
      ((CommunicatorProxy)this.o.v).sendMessage(new AntMessageParcel(new ChannelStateRequest(0)), replyBundle);
      b(replyBundle);
   }

   public final void i() throws RemoteException {
      Bundle replyBundle = new Bundle();
      ((CommunicatorProxy)this.o.v).sendMessage(new AntMessageParcel(new ResetChannelRequest()), replyBundle);
      b(replyBundle);
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      // Only the communicator is written to the parcel; the flag and the dispatcher are not part
      // of it.
      AntChannelCommunicatorAidl communicator = this.o;
      if(communicator instanceof AntChannelCommunicatorAidl) {
         communicator.writeToParcel(out, flags);
      }

   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
