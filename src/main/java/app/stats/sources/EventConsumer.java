/*
 * Lets one Consumer class serve both Optional.ifPresent on ride sessions and a Pusher event
 * handler, with kind choosing the path in accept. Target and value both arrive untyped and are
 * cast on every call, so a kind paired with the wrong target or value type fails with
 * ClassCastException. On the connection-event path the sign-in result is handled first, and the
 * event is then routed to its channel whether or not sign-in parsing succeeded.
 */
package app.stats.sources;

import app.power.RideSession;
import Y4.l_2;
import Y4.r_2;

import com.pusher.client.channel.impl.message.SubscriptionCountData;

import j$.util.function.Consumer$_CC;

import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Logger;

/**
 * Serves two uses, chosen by kind. Kind 0 needs a StatsUpdater target and forwards a session's
 * 3-second power. Every other kind handles Pusher events for its target, a MetricsBuilder or a
 * B4.b_2.
 */
public final class EventConsumer implements Consumer {
   public final int kind;
   public final Object target;
   /**
    * Delegates to the desugared default andThen, which gives the usual run-this-then-that
    * chaining.
    */
   @Override
  public final Consumer andThen(Consumer consumer) {
    return Consumer$_CC.$default$andThen(this, consumer);
  }

  @Override
  public final void accept(Object value) {
       switch (this.kind) {
           case 0:
               accept0((RideSession) value);
               return;
           default: {
               // The app's own socket (home TaskDispatcher) holds the Pusher client's parts in a
               // MetricsBuilder: its channel registry routes the event to the addressed channel.
               if (target instanceof app.metrics.MetricsBuilder) {
                   ((com.pusher.client.channel.impl.ChannelManager) ((app.metrics.MetricsBuilder) target).channels)
                           .handleEvent((com.pusher.client.channel.PusherEvent) value);
                   return;
               }
               // Pusher connection events: sign-in result first, then delivery to the addressed channel
               B4.b_2 factory = (B4.b_2) target;
               j5.a_2 event = (j5.a_2) value;
               o5.b_2 userFacade = (o5.b_2) factory.r;
               // The block is labelled so that a parse failure can leave the sign-in handling with
               // break and still fall through to the channel delivery below.
               signin: {
                   if (event.b().equals("pusher:signin_success")) {
                       Logger logger = o5.b_2.e;
                       String userId;
                       try {
                           l_2 gson = o5.b_2.d;
                           // The id is read via "user_data" and then "id" through two b(Map.class,
                           // …) calls. It is stored in userFacade.c before the null check, so c
                           // can end up null.
                           userId = userFacade.c = (String) gson.b(Map.class,
                                   (String) gson.b(Map.class, event.a()).get("user_data")).get("id");
                       } catch (Exception e) {
                           logger.severe("Failed parsing user data after signin");
                           break signin;
                       }

                       if (userId == null) {
                           logger.severe("User data doesn't contain an id");
                       } else {
                           // Runs only when an id was found. A failed parse or a missing id logs
                           // an error and skips this call.
                           userFacade.a.b(userFacade.b, new String[0]);
                       }
                   }
               }
               k5.c_2 channels = (k5.c_2) factory.p;
               r_2 message = event.a;
               // An event without a "channel" key, or naming a channel not in channels.a, is
               // dropped here.
               String channelName = message.o.containsKey("channel") ? message.o.get("channel").c() : null;
               if (channelName != null) {
                   k5.a_2 channel = channels.a.get(channelName);
                   if (channel != null) {
                       // Subscription success only sets the channel's r field; this event is not
                       // passed on to channel.b.
                       if (event.b().equals("pusher_internal:subscription_succeeded")) {
                           channel.r = 3;
                       } else if (event.b().equals("pusher_internal:subscription_count")) {
                           String countData = event.a();
                           channel.o.b(SubscriptionCountData.class, countData).getCount();
                           r_2 channelMessage = event.a;
                           String countChannel = channelMessage.o.containsKey("channel")
                                   ? channelMessage.o.get("channel").c() : null;
                           r_2 userMessage = event.a;
                           String countUserId = userMessage.o.containsKey("user_id")
                                   ? userMessage.o.get("user_id").c() : null;
                           String data = event.a();
                           // The count event is rebuilt with "event", "channel", "userId" and
                           // "data" fields and delivered in place of the original.
                           j5.a_2 countEvent = new j5.a_2();
                           r_2 countJson = new r_2();
                           countEvent.a = countJson;
                           countJson.d("event", "pusher:subscription_count");
                           countJson.d("channel", countChannel);
                           countJson.d("userId", countUserId);
                           countJson.d("data", data);
                           channel.b(countEvent);
                       } else {
                           channel.b(event);
                       }
                   }
               }
               return;
           }
       }

  }

   public EventConsumer(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
  /**
   * Reads measurementNoise, the same value StatsUpdater sends as "p3". It hands that value to the
   * PowerStatsSource that owns the updater held in target.
   */
  private void accept0(RideSession session) {
    StatsUpdater statsUpdater1 = (StatsUpdater)this.target;
    double power = session.rideData.kalmanState.measurementNoise;
    PowerStatsSource powerStatsSource2 = (PowerStatsSource)statsUpdater1.owner;
    powerStatsSource2.updatePower(power);
  }
}
