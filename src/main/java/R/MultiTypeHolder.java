/*
 * A single class implements many callback interfaces, and each instance gets one role when it is
 * built: kind records the role and target holds the object that role works on. Each callback casts
 * target to the type it expects and forwards to it or changes it, so a callback called on a holder
 * built for another role throws ClassCastException. Constructors either store a given object or
 * build one, such as a metadata bundle, a share handler, a task queue, a share mode or an
 * accessibility provider. Apart from the single-int constructor, onResult is the only code that
 * reads kind.
 */
package R;

import analytics.AnalyticsEvent;

import app.activities.list.DashboardFragment;
import app.activities.list.DashboardRefreshTask;
import app.activities.list.DashboardTask;


import app.home.ui.ActivityListFragment;
import app.home.ui.ActivityListListener;
import app.home.ui.HomeScreenCallback;
import app.home.ui.MultiCallback;
import app.home.ui.QueuedAction;
import app.home.ui.ResultConsumer;

import app.service.ComponentDispatcher;

import app.session.DefaultSession;
import app.session.Session;
import app.session.SessionManager;

import app.sync2.AuthClient;

import tasks.ActionRunnable;
import app.tasks3.TaskDispatcher;
import app.tasks3.TextInputListener;

import app.ui3.IntCallback;

import app.util.AppUtils;

import app.weather.model.WeatherReport;

import app.workout.Worker;

import callbacks.SuccessCallback;
import callbacks.TaskCallback;
import callbacks.TaskResult;

import collections.ListFactory;

import connection.ConnectionController;
import connection.ProgressController;

import content.ShareIntentHandler;

import i6.Continuation;

import data.store.ItemsListener;

import device.DeviceInfo;

import emoji.widget.EmojiHelper;

import firebase.FirebaseClient;

import flows.DataFlow;

import functions.ArgFunction;
import functions.SuspendAction;

import internal.FunctionBase;

import menu.MenuBuilder;
import menu.MenuCallback;


import pool.BackoffPolicy;
import pool.PoolConfig;

import providers.ResultValue;

import queue.ScheduledTaskQueue;

import remote.binder.ConnectionListener;
import remote.binder.FailureListener;
import remote.binder.ResultCallback;
import remote.binder.ShareClient;

import requests.WeatherRequest;

import route.tracking.AppSettings;

import routing.RouteRegistry;

import runnables.SessionRunnable;

import scheduling.TaskRunner;

import app.navigation.NavigationTarget;

import sessiondata.SessionCoordinator;
import sessiondata.SessionHandle;

import sharing.ShareMode;

import threading.Threads;

import transport.JsonEncoding;
import app.transport.priority.SessionPolicy;
import transport.SessionSettings;
import transport.SessionsClient;

import upload.SessionUploadTask;

import user.ActivityTypeEvent;
import user.Profile;
import user.UserSession;

import binding.ErrorViewHolder;

import weather.LocationWeather;
import weather.WeatherResult;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.sensors.SensorsActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiTypeHolder implements MenuCallback, ActivityListListener, TaskCallback, IntCallback, ItemsListener, SessionHandle, TextInputListener, ResultCallback, ConnectionListener, FailureListener, SuccessCallback {
   // Selects which role this holder plays; see the constructors.
   public final int kind;
   /**
    * The object the current role acts on; its runtime type depends on which constructor ran.
    */
   public Object target;

   /**
    * Sets only kind and leaves target null.
    */
   public MultiTypeHolder(int kind, boolean flag) {
      this.kind = kind;
   }

   /**
    * Stores role and target exactly as given; obtainCollectionItem uses this with kind 0.
    */
   public MultiTypeHolder(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Role 9: keeps the application's manifest metadata bundle for isSessionsEnabled, and
    * substitutes Bundle.EMPTY when there is none, so that lookup returns null instead of failing.
    */
   public MultiTypeHolder(Context context) {
      try {
         this.kind = 9;
         Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
         this.target = metaData == null ? Bundle.EMPTY : metaData;
      } catch (Throwable thrown) {
         // getApplicationInfo can throw the checked NameNotFoundException; rethrow passes it or
         // any other failure up unchanged, not wrapped in another exception.
         throw rethrow(thrown);
      }
   }

   /**
    * Role 10: a function that is not a FunctionBase fails here with ClassCastException.
    */
   public MultiTypeHolder(ArgFunction function) {
      this.kind = 10;
      this.target = (FunctionBase) function;
   }

   /**
    * Role 3: on API 25 (N_MR1) and later it builds a ShareIntentHandler; on older versions it
    * builds a Worker from the same three values plus 10.
    */
   public MultiTypeHolder(Uri uri, ClipDescription description, Uri linkUri) {
      this.kind = 3;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
         this.target = new ShareIntentHandler(uri, description, linkUri);
      } else {
         this.target = new Worker(uri, description, linkUri, 10);
      }
   }

   /**
    * Role 22: target becomes a TaskDispatcher wrapping the given field.
    */
   public MultiTypeHolder(EditText text) {
      this.kind = 22;
      this.target = new TaskDispatcher(text);
   }

   /**
    * Role 21: builds a ScheduledTaskQueue on the shared TaskRunner with minutes as its unit and
    * the default backoff; the four ints, two flags and registry go into PoolConfig in the same
    * order.
    */
   public MultiTypeHolder(int first, int second, int third, int fourth, boolean enabled, boolean secondaryEnabled, RouteRegistry registry) {
      this.kind = 21;
      TimeUnit unit = TimeUnit.MINUTES;
      TaskRunner runner = TaskRunner.INSTANCE;
      BackoffPolicy policy = BackoffPolicy.DEFAULT;
      ScheduledTaskQueue queue = new ScheduledTaskQueue(runner, unit, policy, new PoolConfig(runner, first, second, third, fourth, enabled, secondaryEnabled, registry));
      this.target = queue;
   }

   /**
    * Role 23: target becomes an EmojiHelper for the view.
    */
   public MultiTypeHolder(TextView view) {
      this.kind = 23;
      this.target = new EmojiHelper(view);
   }

   /**
    * Kind 18 resolves a share mode from settings; every other kind gets an accessibility node
    * provider that calls back into this holder.
    */
   public MultiTypeHolder(int kind) {
      this.kind = kind;
      switch (kind) {
         case 18: {
            AppSettings settings = AppSettings.getInstance();
            String value = settings.getSettings().getString("shareLocation");
            // An empty stored value is treated as "None".
            if (value.length() == 0) {
               value = "None";
            }

            ShareMode.Companion.getClass();
            // Maps "Local" to Local and "Squad" to Squad; any other text maps to None, so a stored
            // "Squad" gives Squad while "" or "Remote" gives None.
            this.target = value.equals("Local") ? ShareMode.Local : value.equals("Squad") ? ShareMode.Squad : ShareMode.None;
            return;
         }
         default:
            // API 26 (O) and later gets the subclass that also overrides
            // addExtraDataToAccessibilityNodeInfo; both providers answer through createNodeInfo,
            // findFocusNode and performAccessibilityAction below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               this.target = new HostNodeProviderApi26(this);
            } else {
               this.target = new HostNodeProvider(this);
            }
            return;
      }
   }

   /**
    * None always comes first and Squad always comes last; Local sits between them only when
    * AppUtils.isFeatureActive() returns true, so the list holds three entries or two.
    */
   public static List availableShareModes() {
      boolean localAvailable = AppUtils.isFeatureActive();
      ShareMode squad = ShareMode.Squad;
      ShareMode none = ShareMode.None;
      return localAvailable ? ListFactory.of(new ShareMode[]{none, ShareMode.Local, squad}) : ListFactory.of(new ShareMode[]{none, squad});
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased and so is not checked at runtime, so the throwable propagates as
      // it is; the RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }

   /**
    * Returns no node for any id, so HostNodeProvider.createAccessibilityNodeInfo yields null.
    */
   public VirtualNode createNodeInfo(int virtualViewId) {
      return null;
   }

   /**
    * For a role whose target is a Constructor: calls it with no arguments and wraps each
    * reflective failure in a RuntimeException that names the constructor; for
    * InvocationTargetException the constructor's own exception becomes the cause instead of the
    * wrapper.
    */
   @Override
   public Object createInstance() {
      Constructor constructor = (Constructor) this.target;
      try {
         return constructor.newInstance();
      } catch (InstantiationException e) {
         throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
      } catch (InvocationTargetException e) {
         throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
      } catch (IllegalAccessException e) {
         throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.9.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
               e);
      }
   }

   /**
    * No node is reported as focused, so HostNodeProvider.findFocus returns null.
    */
   public VirtualNode findFocusNode(int virtualViewId) {
      return null;
   }

   /**
    * target must be a SessionCoordinator; its data field is returned directly.
    */
   @Override
   public DataFlow getData() {
      return ((SessionCoordinator) this.target).data;
   }

   /**
    * Role 9: returns the boolean stored under "firebase_sessions_enabled" when the key exists and
    * null when it does not, so callers can tell a missing key from false; with Bundle.EMPTY the
    * result is null.
    */
   public Boolean isSessionsEnabled() {
      BaseBundle bundle = (Bundle) this.target;
      return bundle.containsKey("firebase_sessions_enabled") ? Boolean.valueOf(bundle.getBoolean("firebase_sessions_enabled"))
            : null;
   }

   /**
    * Role 18: true only when the mode chosen in the constructor is Local.
    */
   public boolean isLocalShare() {
      return (ShareMode) this.target == ShareMode.Local;
   }

   /**
    * target must be a BottomNavigationView; when its s field is non-null, that field is treated as
    * a NavigationTarget and the item id goes to the owning HomeScreenActivity. false is returned
    * in every case.
    */
   @Override
   public boolean onNavigationItemSelected(MenuBuilder menu, MenuItem item) {
      BottomNavigationView.OnNavigationItemSelectedListener listener = ((BottomNavigationView) this.target).s;
      if (listener != null) {
         NavigationTarget navigationTarget = (NavigationTarget) listener;
         int itemId = item.getItemId();
         ((HomeScreenActivity) navigationTarget.owner).selectNavigationItem(itemId);
      }

      return false;
   }

   @Override
   public void onProgressChanged(int value) {
      ((ProgressController) this.target).onProgressChanged(value);
   }

   @Override
   public void onResult(Object result) {
      // Kind 11 ignores result and shows the message view while hiding progress; every other kind
      // expects a Worker target and a TaskResult.
      switch (this.kind) {
         case 11: {
            ErrorViewHolder holder = (ErrorViewHolder) this.target;
            holder.messageView.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
            return;
         }
         default: {
            TaskResult taskResult = (TaskResult) result;
            int status = taskResult.status;
            Worker worker = (Worker) this.target;
            // Status 1 replaces the worker's items with the payload, 3 calls syncAndNotify(1), and
            // 2 schedules an auth refresh and then calls syncAndNotify(2); any other status does
            // nothing.
            if (status == 1) {
               worker.replaceItems(taskResult.payload);
            } else if (status == 3) {
               worker.syncAndNotify(1);
            } else if (status == 2) {
               // Failures while creating the client or scheduling the refresh are swallowed, so
               // syncAndNotify(2) still runs.
               try {
                  new AuthClient();
                  AuthClient.scheduleRefresh();
               } catch (Exception ignored) {
               }

               worker.syncAndNotify(2);
            }

            return;
         }
      }
   }

   /**
    * target must be a WeatherRequest; the provider's loading flag is cleared before either branch,
    * so it resets whether or not a report arrived.
    */
   public void deliver(WeatherReport report, JSONObject object) {
      WeatherRequest request = (WeatherRequest) this.target;
      ((LocationWeather) request.provider).loading.set(false);
      ResultConsumer consumer = (ResultConsumer) request.consumer;
      LocationWeather provider = (LocationWeather) request.provider;
      // Both values must be present; otherwise the provider's result becomes a WeatherResult built
      // from fallbackData() and 0, and the consumer receives that instead, so a result is
      // delivered on both paths.
      if (report != null && object != null) {
         provider.result = report;
         provider.updatedAt = System.currentTimeMillis();
         Location location = provider.location;
         DeviceInfo deviceInfo = provider.deviceInfo;
         // Adds lat and lon when a location is known, plus an id and a timestamp, and records the
         // JSON through AppSettings as an AnalyticsEvent with 4; a JSONException only skips this
         // record, and delivery below still happens.
         try {
            if (location != null) {
               object.put("lat", location.getLatitude());
               object.put("lon", location.getLongitude());
            }

            deviceInfo.getClass();
            object.put("id", "XertWeather");
            object.put("timestamp", System.currentTimeMillis());
            String json = object.toString();
            AppSettings.getInstance().replaceSettings(new AnalyticsEvent(json, 4), null);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         LocationWeather.deliver(provider, consumer, provider.result);
      } else {
         provider.result = new WeatherResult(provider.fallbackData(), 0);
         LocationWeather.deliver(provider, consumer, provider.result);
      }
   }

   @Override
   public void onCleared() {
   }

   @Override
   public void onConnectionResult(ConnectionResult result) {
      // When result.p is 0 the client requests its service with its own scopes; any other value
      // goes to the client's failure listener, if one is set.
      boolean success = result.p == 0;
      ShareClient client = (ShareClient) this.target;
      if (success) {
         client.requestService(null, client.getScopes());
         return;
      }

      FailureListener listener = client.failureListener;
      if (listener != null) {
         listener.forwardConnectionResult(result);
      }
   }

   @Override
   public void onDismissed() {
      ((ProgressController) this.target).onDismissed();
   }

   @Override
   public void onItemsLoaded(ArrayList items, boolean async) {
      items.size();
      // target must be a DashboardFragment. On the async path the items are posted to the main
      // thread only while the fragment still has an activity, and they are dropped otherwise. On
      // the direct path they are shown at once, and startup permissions are checked when a
      // presenter is set.
      DashboardFragment fragment = (DashboardFragment) this.target;
      if (async) {
         if (fragment.getActivity() != null) {
            Threads.runOnMainThread(new ActionRunnable(fragment, 19, items));
         }
      } else {
         fragment.showItems(items);
         HomeScreenCallback callback = fragment.dataPresenter;
         if (callback != null) {
            callback.activity.checkStartupPermissions();
         }
      }
   }

   @Override
   public void onMenuOpened(MenuBuilder menu) {
   }

   @Override
   public void onSelected(int position) {
      // target must be a UserSession; get(position) throws for a position outside the profile
      // list.
      UserSession session = (UserSession) this.target;
      Profile profile = (Profile) session.getProfiles().get(position);
      // indexOf returns the first equal entry, so choosing position 2 when an equal profile sits
      // at 0 stores 0; a result below 0 falls back to 0.
      if ((session.profileIndex = session.getProfiles().indexOf(profile)) < 0) {
         session.profileIndex = 0;
      }

      AppSettings.getInstance().replaceSettings(new ActivityTypeEvent(1, profile), null);
      // The activity-type update sits inside the loop, so with three cached fragments the event
      // and notification run three times, and with none they do not run.
      for (DashboardFragment fragment : (ArrayList<DashboardFragment>) session.profileCache) {
         fragment.swipeRefresh.setRefreshing(true);
         fragment.avatarView.setImageResource(UserSession.getInstance().getCurrentProfile().getSportIcon());
         Session current = SessionManager.getInstance().getCurrentSession();
         if (current.isDeletable() && current instanceof DefaultSession) {
            DefaultSession defaultSession = (DefaultSession) current;
            String sport = profile.getSport();
            String activityType;
            // Only "Cycling" (to "Ride") and "Running" (to "Run") map to an activity type; other
            // sports skip the settings update and listener notification.
            if (sport.equals("Cycling")) {
               activityType = "Ride";
            } else if (sport.equals("Running")) {
               activityType = "Run";
            } else {
               activityType = null;
            }

            if (activityType != null) {
               AppSettings.getInstance().updateSettings(new AnalyticsEvent(activityType, 2), null);
               SessionManager.getInstance().notifyListeners(defaultSession);
            }
         }

         Threads.runOnMainThread(new DashboardTask(fragment, 1));
      }
   }

   @Override
   public void onSelected(ActivityListFragment fragment) {
      // overridePendingTransition is called right after finish so that the given animations apply
      // to this activity closing.
      Activity activity = (SensorsActivity) this.target;
      activity.finish();
      activity.overridePendingTransition(2130771985, 2130771989);
   }

   public boolean performAccessibilityAction(int virtualViewId, int action, Bundle arguments) {
      return false;
   }

   /**
    * The mode is queued through AppSettings as a QueuedAction holding this holder and 14, and only
    * then are the current session's athletes reset.
    */
   public void setSharingLocation(ShareMode mode) {
      AppSettings settings = AppSettings.getInstance();
      settings.replaceSettings(new QueuedAction(this, 14, mode), null);
      SessionManager.getInstance().getCurrentSession().resetAthletes();
   }

   @Override
   public void showError(Exception e) {
      // Same view change as kind 11 in onResult; the exception itself is not shown.
      ErrorViewHolder holder = (ErrorViewHolder) this.target;
      holder.messageView.setVisibility(View.VISIBLE);
      holder.progressView.setVisibility(View.GONE);
   }

   public void uploadSession(SessionUploadTask task) {
      // target must be a ResultValue that yields a SessionsClient, which is then used as a
      // FirebaseClient; the task is sent with the default SessionPolicy on a JSON-encoded channel,
      // with MultiCallback(13, this) passed to the channel.
      SessionsClient client = (SessionsClient) ((ResultValue) this.target).get();
      JsonEncoding encoding = new JsonEncoding("json");
      MultiCallback callback = new MultiCallback(13, this);
      ((FirebaseClient) client).createChannel("FIREBASE_APPQUALITY_SESSION", encoding, callback).send(new SessionSettings(task, SessionPolicy.DEFAULT), new ComponentDispatcher(6));
   }

   @Override
   public Object executeWithSession(SuspendAction action, Continuation continuation) {
      // Wraps the action in a SessionRunnable and returns whatever the coordinator returns for it
      // and the continuation.
      SessionRunnable runnable = new SessionRunnable(action, null);
      return ((SessionCoordinator) this.target).executeWithSession(runnable, continuation);
   }

   @Override
   public void forwardConnectionResult(ConnectionResult result) {
      ((ConnectionController) this.target).forwardConnectionResult(result);
   }

   public void notifyRefresh(int state) {
      DashboardFragment fragment = (DashboardFragment) this.target;
      // State 1 posts DashboardRefreshTask(fragment, 0) and state 2 posts
      // DashboardRefreshTask(fragment, 1) on the UI thread, each only while the fragment has an
      // activity; any other state does nothing.
      if (state == 1) {
         if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DashboardRefreshTask(fragment, 0));
         }
      } else if (state == 2) {
         if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DashboardRefreshTask(fragment, 1));
         }
      } else {
         fragment.getClass();
      }
   }

   public static MultiTypeHolder obtainCollectionItem(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
      // Builds a kind-0 holder around a CollectionItemInfo; selected comes first here but goes
      // last to obtain, and heading is always false.
      return new MultiTypeHolder(0, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
   }
}
