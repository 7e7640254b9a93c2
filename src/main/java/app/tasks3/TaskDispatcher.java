package app.tasks3;

import android.animation.Animator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import actionmode.ActionModeBase;
import actionmode.ActionModeWrapper;

import api.ApiClient;

import app.compat.InsetsHelper;
import app.compat.ViewAnimation;
import app.compat.ViewHelper;
import app.home.ui.DeferredAction;
import app.home.ui.MultiCallback;
import app.ride.data.RealmMigration;
import app.ui2.BooleanParameter;
import app.ui2.PersistedSetting;
import app.ui2.ScaledParameter;
import app.ui2.TextItem;
import app.ui2.UserRole;

import appcompat.CompatDelegate;
import appcompat.FadeListener;

import availability.ApiAvailability;

import callbacks.ResultCallback;
import callbacks.TaskCallback;

import cancel.CancelListener;

import checks.Checks;

import collections.MenuMap;

import com.velvono.integrations.hammerhead.LoginResultCallback;
import com.velvono.xertebc.web_api_interface.ActivityItemView;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.B1_2;
import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.G_2;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.gms.internal.measurement.Z2_2;
import com.google.android.gms.internal.measurement.c_2;
import com.google.android.gms.internal.measurement.d_2;
import com.google.android.gms.internal.measurement.h_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.measurement.p_2;
import com.google.android.gms.internal.measurement.r_2;
import com.google.android.gms.internal.measurement.t_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.android.gms.internal.measurement.y1_2;
import com.google.maps.android.ui.RotationLayout;

import emoji.EmojiGlyph;
import emoji.EmojiHandler;
import emoji.EmojiSpannable;
import emoji.GlyphSpan;
import emoji.widget.EmojiEditables;
import emoji.widget.EmojiWatcher;

import errors.StatusException;

import app.weather.model.WeatherReport;


import handlers.UiRunnable;

import http.HttpCallback;
import http.HttpClient;
import http.HttpRequest;
import http.ParsedUrl;
import http.ResultValue;
import http.UrlBuilder;

import icons.BubbleBackground;

import io.realm.Q_2;
import io.realm.s0_2;

import items.ActivityItemHolder;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import logging.Logger2;

import menu.ActionMenu;
import menu.ActionMenuWrapper;

import metrics.MetricsBuilder;

import network.HttpCall;

import reporting.CrashReporter;
import controller.ReportController;
import metrics.DurationMetric;

import org.json.JSONObject;

import app.recording.display.RecordingDisplayConfig;

import app.task.MultiTaskRunnable;


import app.ride.SessionLoader;

import spans.GlyphSpanFactory;

import app.events.ChangeListener;
import state.TickRunnable;

import app.fragment.callbacks.HostActivity;
import app.fragment.callbacks.ResponseHandler;
import support.TransitionOperation;

import tasks.CompletionListener;
import app.util2.PendingTask;
import tasks.TaskSource;

import telemetry.TelemetryOptions;

import text.TextJoiner;

import user.UserSession;

import app.util2.PermissionHelper;
import util.RepeatingTimer;

import R.MultiTypeHolder;

import app.sync2.AuthClient;
import app.sync2.AuthToken;
import app.sync2.RealmStringPair;

import work.CompletionTask;

// Multi-purpose handler; `type` selects which role an instance plays.
public class TaskDispatcher implements TextInputListener, EmojiHandler, TaskCallback, CompletionListener, CancelListener, ResultCallback, RealmMigration, HttpCallback, com.google.gson.internal.ObjectConstructor {
   public static TaskDispatcher sInstance;
   public final int type;
   public Object holder;
   public Object extra;

   private final void showMessage(Object message) {
      String text = (String) message;
      ((ActivityItemView) ((ActivityItemHolder) this.extra).activityView).runOnUiThread(new UiRunnable(14, (Object)this, text, false));
   }

   public TaskDispatcher(int type) {
      this.type = type;
      switch (type) {
         case 7:
            this.holder = new ArrayList<>();
            this.extra = new ArrayList<>();
            return;
         case 8:
            this.holder = new TreeMap<>();
            this.extra = new TreeMap<>();
            return;
         case 14: {
            ApiAvailability availability = ApiAvailability.instance;
            this.holder = new SparseIntArray();
            this.extra = availability;
            return;
         }
         case 24:
            this.holder = new ArrayList<>();
            Logger2.init();
            this.extra = RepeatingTimer.start(new TickRunnable(this, 0), 1000L);
            return;
         default:
            this.holder = DesugarCollections.synchronizedMap(new WeakHashMap<>());
            this.extra = DesugarCollections.synchronizedMap(new WeakHashMap<>());
            return;
      }
   }

   public TaskDispatcher(Object holder, int type, Object extra) {
      this.type = type;
      this.holder = holder;
      this.extra = extra;
   }

   public TaskDispatcher(ApiClient client, TelemetryOptions options) {
      this.type = 2;
      this.extra = "ClientTelemetry.API";
      this.holder = client;
   }

   public TaskDispatcher(EditText editText) {
      this.type = 11;
      this.holder = editText;
      EmojiWatcher emojiTextWatcher = new EmojiWatcher(editText);
      this.extra = emojiTextWatcher;
      editText.addTextChangedListener(emojiTextWatcher);
      if (EmojiEditables.instance == null) {
         Object lock = EmojiEditables.lock;
         synchronized (lock) {
            if (EmojiEditables.instance == null) {
               EmojiEditables factory = new EmojiEditables();
               try {
                  EmojiEditables.changeWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EmojiEditables.class.getClassLoader());
               } catch (Throwable e) {
                  // watcher class is not available on this platform
               }
               EmojiEditables.instance = factory;
            }
         }
      }
      editText.setEditableFactory(EmojiEditables.instance);
   }

   public TaskDispatcher(Context context) {
      this.type = 13;
      Checks.requireNotNull(context);
      Resources list = context.getResources();
      this.holder = list;
      this.extra = list.getResourcePackageName(2131951744);
   }

   public TaskDispatcher(Object instance) {
      this.type = 12;
      this.extra = instance;
      this.holder = new ArrayList<>();
   }

   public TaskDispatcher(Animation anim) {
      this.type = 19;
      this.holder = anim;
      this.extra = null;
   }

   public TaskDispatcher(Animator animator) {
      this.type = 19;
      this.holder = null;
      this.extra = animator;
   }

   public TaskDispatcher(androidx.fragment.app.d_2 handler) {
      this.type = 20;
      this.holder = new CopyOnWriteArrayList<>();
      this.extra = handler;
   }

   public TaskDispatcher(HostActivity activity) {
      this.type = 22;
      BubbleBackground background = new BubbleBackground(activity);
      ViewGroup layoutView = (ViewGroup) LayoutInflater.from(activity).inflate(2131558456, null);
      this.holder = layoutView;
      TextView view = (TextView) ((RotationLayout) layoutView.getChildAt(0)).findViewById(2131361887);
      this.extra = view;
      background.color = -1;
      layoutView.setBackgroundDrawable(background);
      Rect rect = new Rect();
      background.getPadding(rect);
      layoutView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
      if (view != null) {
         view.setTextAppearance(activity, 2132018318);
      }
   }

   public TaskDispatcher(int type, boolean foreground) {
      this.type = type;
   }

   public TaskDispatcher(AuthClient service, TaskCallback callback, Context context) {
      this.type = 28;
      this.extra = service;
      this.holder = callback;
   }

   // Picks the first instance allocation strategy the runtime supports.
   public TaskDispatcher(Class targetClass) {
      this.type = 0;
      this.extra = targetClass;
      InstanceAllocator allocator;
      try {
         Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
         Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
         unsafeField.setAccessible(true);
         Object unsafe = unsafeField.get(null);
         Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
         allocator = new UnsafeInstanceAllocator(allocateInstance, unsafe);
      } catch (Exception e) {
         try {
            Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
            getConstructorId.setAccessible(true);
            int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
            Method newInstance = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, int.class);
            newInstance.setAccessible(true);
            allocator = new StreamClassAllocator(constructorId, newInstance);
         } catch (Exception e2) {
            try {
               Method newInstance = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
               newInstance.setAccessible(true);
               allocator = new InputStreamAllocator(newInstance);
            } catch (Exception e3) {
               allocator = new UnsupportedAllocator();
            }
         }
      }
      this.holder = allocator;
   }

   public Bitmap renderTextToBitmap(String text) {
      if (this.extra != null) {
         ((TextView)this.extra).setText(text);
      }

      int unspecified = View.MeasureSpec.makeMeasureSpec(0, 0);
      ((View)this.holder).measure(unspecified, unspecified);
      int width = ((View)this.holder).getMeasuredWidth();
      int height = ((View)this.holder).getMeasuredHeight();
      ((View)this.holder).layout(0, 0, width, height);
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(0);
      Canvas canvas = new Canvas(bitmap);
      ((View)this.holder).draw(canvas);
      return bitmap;
   }

   public void finishActionMode(ActionModeBase mode) {
      Object callback = this.holder;
      ActionModeWrapper wrapper = ((MetricsBuilder) callback).wrapActionMode(mode);
      ((ActionMode.Callback)((MetricsBuilder)callback).actionCallback).onDestroyActionMode(wrapper);
      Object viewHolder = this.extra;
      if (((CompatDelegate) viewHolder).actionModePopup != null) {
         ((CompatDelegate) viewHolder).window.getDecorView().removeCallbacks(((CompatDelegate) viewHolder).showActionModePopup);
      }

      if (((CompatDelegate) viewHolder).actionModeView != null) {
         ViewAnimation currentAnimation = ((CompatDelegate) viewHolder).fadeAnimation;
         if (currentAnimation != null) {
            currentAnimation.cancel();
         }

         ViewAnimation fadeOut = ViewHelper.animate(((CompatDelegate) viewHolder).actionModeView);
         fadeOut.alpha(0.0F);
         ((CompatDelegate) viewHolder).fadeAnimation = fadeOut;
         fadeOut.setListener(new FadeListener(2, (Object)this));
      }

      ((CompatDelegate) viewHolder).actionMode = null;
      ViewGroup actionModeContainer = ((CompatDelegate) viewHolder).subDecor;
      InsetsHelper.requestApplyInsets(actionModeContainer);
      ((CompatDelegate) viewHolder).updateBackCallback();
   }

   public boolean prepareActionMode(ActionModeBase mode, ActionMenu menu) {
      ViewGroup container = ((CompatDelegate) this.extra).subDecor;
      InsetsHelper.requestApplyInsets(container);
      Object callback = this.holder;
      ActionModeWrapper wrapper = ((MetricsBuilder) callback).wrapActionMode(mode);
      MenuMap menuMap = (MenuMap)((MetricsBuilder) callback).menus;
      Menu wrapperMenu = (Menu) menuMap.get(menu);
      if (wrapperMenu == null) {
         wrapperMenu = new ActionMenuWrapper((Context)((MetricsBuilder) callback).context, menu);
         menuMap.put(menu, wrapperMenu);
      }

      return ((ActionMode.Callback)((MetricsBuilder)callback).actionCallback).onPrepareActionMode(wrapper, wrapperMenu);
   }

   public void notifyListeners(boolean success, Status status) {
      HashMap requestLocationPermission;
      synchronized ((Map)this.holder) {
         requestLocationPermission = new HashMap((Map)this.holder);
      }

      HashMap queryDevices;
      synchronized ((Map)this.extra) {
         queryDevices = new HashMap((Map)this.extra);
      }

      Iterator entryIterator = requestLocationPermission.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry pendingEntry = (Map.Entry)entryIterator.next();
         if (success || (Boolean)pendingEntry.getValue()) {
            pendingEntry.getKey().getClass();
            throw new ClassCastException();
         }
      }

      entryIterator = queryDevices.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry sourceEntry = (Map.Entry)entryIterator.next();
         if (success || (Boolean)sourceEntry.getValue()) {
            ((TaskSource)sourceEntry.getKey()).setError(new StatusException(status));
         }
      }

   }

   public o_2 resolveFunction(MetricsBuilder metrics, o_2 input) {
      L1_2.g(metrics);
      if (!(input instanceof r_2)) {
         return input;
      } else {
         r_2 functionInvocation = (r_2)input;
         ArrayList inputValues = functionInvocation.p;
         String functionName = functionInvocation.o;
         HashMap functionMap = (HashMap)this.holder;
         t_2 function;
         if (functionMap.containsKey(functionName)) {
            function = (t_2)functionMap.get(functionName);
         } else {
            function = (t_2)this.extra;
         }

         return function.b(functionName, metrics, inputValues);
      }
   }

   public Object getGservicesString() {
      J1_2 gservicesFactory = (J1_2)this.holder;
      String name = (String)this.extra;
      Context context = (Context)gservicesFactory.p;
      ContentResolver resolver = context.getContentResolver();
      A1_2 cache = y1_2.a;
      if (resolver == null) {
         cache.getClass();
         throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
      }

      Object version;
      synchronized (cache) {
         if (cache.b == null) {
            cache.a.set(false);
            cache.b = new HashMap<>(16, 1.0F);
            cache.g = new Object();
            resolver.registerContentObserver(x1_2.a, true, new C1_2(0, cache));
         } else if (cache.a.getAndSet(false)) {
            cache.b.clear();
            cache.c.clear();
            cache.d.clear();
            cache.e.clear();
            cache.f.clear();
            cache.g = new Object();
            cache.h = false;
         }

         version = cache.g;
         if (cache.b.containsKey(name)) {
            return cache.b.get(name);
         }

         for (String prefix : cache.i) {
            if (name.startsWith(prefix)) {
               if (!cache.h) {
                  String[] prefixes = cache.i;
                  try {
                     cache.j.getClass();
                     HashMap flags = B1_2.a(resolver, prefixes);
                     if (!flags.isEmpty()) {
                        Set keyList = flags.keySet();
                        keyList.removeAll(cache.c.keySet());
                        keyList.removeAll(cache.d.keySet());
                        keyList.removeAll(cache.e.keySet());
                        keyList.removeAll(cache.f.keySet());
                     }

                     if (!flags.isEmpty()) {
                        if (cache.b.isEmpty()) {
                           cache.b = flags;
                        } else {
                           cache.b.putAll(flags);
                        }
                     }

                     cache.h = true;
                  } catch (E1_2 e) {
                     // bulk load failed; fall back to the cached values
                  }

                  if (cache.b.containsKey(name)) {
                     return cache.b.get(name);
                  }
               }

               return null;
            }
         }
      }

      String value;
      try {
         cache.j.getClass();
         try (Cursor cursor = resolver.query(x1_2.a, null, null, new String[]{name}, null)) {
            if (cursor == null) {
               throw new E1_2("Failed to connect to GservicesProvider");
            }

            value = cursor.moveToFirst() ? cursor.getString(1) : null;
         }
      } catch (E1_2 e) {
         return null;
      }

      if (value != null && value.equals(null)) {
         value = null;
      }

      synchronized (cache) {
         if (version == cache.g) {
            cache.b.put(name, value);
         }
      }

      return value;
   }

   public void evaluateRules(MetricsBuilder metrics, c_2 ruleSet) {
      Z2_2 eventWrapper = new Z2_2(ruleSet);
      TreeMap ruleActions = (TreeMap)this.holder;
      Iterator keyIterator = ruleActions.keySet().iterator();

      while(keyIterator.hasNext()) {
         Object key = keyIterator.next();
         d_2 savedState = ruleSet.b.clone();
         p_2 action = (p_2)ruleActions.get(key);
         o_2 resultValue = action.b(metrics, Collections.singletonList(eventWrapper));
         int handlerResult;
         if (resultValue instanceof h_2) {
            handlerResult = L1_2.k(((h_2) resultValue).o);
         } else {
            handlerResult = -1;
         }

         if (handlerResult != 2 && handlerResult != -1) {
            continue;
         }

         ruleSet.b = savedState;
      }

      ruleActions = (TreeMap)this.extra;
      Iterator extraIterator = ruleActions.keySet().iterator();

      while(extraIterator.hasNext()) {
         Object key = extraIterator.next();
         o_2 resultValue
            = ((p_2)ruleActions.get(key)).b(metrics, Collections.singletonList(eventWrapper));
         if (resultValue instanceof h_2) {
            L1_2.k(((h_2) resultValue).o);
         }
      }
   }

   public void registerFunction(t_2 function) {
      Iterator nameIterator = ((ArrayList)function.a).iterator();

      while(nameIterator.hasNext()) {
         Object enumName = nameIterator.next();
         enumName = ((G_2)enumName).toString();
         Object functionMap = (HashMap)this.holder;
         ((HashMap)functionMap).put(enumName, function);
      }
   }

   @Override
   public boolean handleEmoji(CharSequence source, int sourceIndex, int destIndex, EmojiGlyph range) {
      if ((range.flags & 4) > 0) {
         return true;
      } else {
         if (null == ((EmojiSpannable)this.holder)) {
            EmojiSpannable spannable;
            if (source instanceof Spannable) {
               spannable = new EmojiSpannable((Spannable)source);
            } else {
               spannable = new EmojiSpannable(new SpannableString(source));
            }

            this.holder = spannable;
         }

         ((GlyphSpanFactory)this.extra).getClass();
         GlyphSpan sourceRange = new GlyphSpan(range);
         ((EmojiSpannable)this.holder).setSpan(sourceRange, sourceIndex, destIndex, 33);
         return true;
      }
   }

   public void addEntry(Object value, String key) {
      String entry = TextJoiner.concat(key, "=", String.valueOf(value));
      ((ArrayList)this.holder).add(entry);
   }

   public void dispatchStateC(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateC(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   public void dispatchStateD(boolean restore) {
      androidx.fragment.app.d_2 fragment = (androidx.fragment.app.d_2)this.extra;
      HostActivity activity = fragment.t.p;
      androidx.fragment.app.b_2 parent = fragment.v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateD(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   public void dispatchStateE(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateE(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   @Override
   public void onCancel() {
      ((Animator)this.holder).end();
      if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
         Objects.toString((TransitionOperation)this.extra);
      }

   }

   @Override
   public void onResponse(ResultValue response) {
      CountDownLatch latch = (CountDownLatch)this.holder;

      try {
         String token = response.body.readText();
         ((AtomicReference)this.extra).set(token);
      } finally {
         latch.countDown();
      }

   }

   @Override
   public Object getResult() {
      return (EmojiSpannable)this.holder;
   }

   public void dispatchStateH(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateH(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   @Override
   public void onComplete(PendingTask task) {
      Map sources = (Map)((TaskDispatcher)this.extra).extra;
      sources.remove((TaskSource)this.holder);
   }

   public void dispatchStateJ(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateJ(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   @Override
   public void onError(Exception exception) {
      switch(this.type) {
         case 3:
            ((CompletionTask)this.extra).run();
            return;
         case 16:
            ((SessionLoader)this.extra).onLoaded(null);
            return;
         case 21:
            ((MultiTypeHolder)this.holder).deliver(null, null);
            return;
         default:
            Boolean result = Boolean.FALSE;
            ((LoginResultCallback)this.holder).onResult(result);
            return;
      }
   }

   @Override
   public Object construct() {
      Class targetClass = (Class)this.extra;

      try {
         return ((InstanceAllocator)this.holder).allocate(targetClass);
      } catch (Exception e) {
         StringBuilder message = new StringBuilder("Unable to create instance of ");
         message.append(targetClass);
         message.append(". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.");
         throw new RuntimeException(message.toString(), e);
      }
   }

   public void dispatchStateM(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateM(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   public void dispatchStateN(boolean restore) {
      androidx.fragment.app.d_2 fragment = (androidx.fragment.app.d_2)this.extra;
      HostActivity activity = fragment.t.p;
      androidx.fragment.app.b_2 parent = fragment.v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateN(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   @Override
   public void onFailure(HttpCall result, IOException error) {
      ((CountDownLatch)this.holder).countDown();
   }

   @Override
   public void onResult(Object value) {
      switch(this.type) {
         case 3: {
            Void unused = (Void)value;
            ((CompletionTask)this.holder).run();
            return;
         }
         case 16: {
            JSONObject response = (JSONObject)value;
            SessionLoader loader = (SessionLoader)this.extra;
            if (response != null) {
               MultiCallback callback = new MultiCallback(26, (Object)loader);
               app.sync2.TaskDispatcher request = new app.sync2.TaskDispatcher(response, 6, callback);
               app.sync2.TaskDispatcher.deliverServiceInstance((Context)this.holder, request);
            } else {
               loader.onLoaded(null);
            }
            return;
         }
         case 21: {
            JSONObject response = (JSONObject)value;
            MultiTypeHolder holder = (MultiTypeHolder)this.holder;
            if (response == null) {
               holder.deliver(null, null);
            } else if (response.optBoolean("success")) {
               Location originalLocation = (Location)this.extra;
               WeatherReport parsedReport = new WeatherReport(originalLocation, response);
               PermissionHelper.runOnMainThread(new MultiTaskRunnable(this, parsedReport, response, 7));
            } else {
               holder.deliver(null, null);
            }
            return;
         }
         case 25:
            this.showMessage(value);
            return;
         default: {
            Boolean loggedIn = (Boolean)value;
            LoginResultCallback resultCallback = (LoginResultCallback)this.holder;
            if (loggedIn) {
               Logger2.init();
               CrashReporter.getInstance().initialize();
               CrashReporter eventBus = CrashReporter.getInstance();
               Q_2 realm = Q_2.M();
               RealmStringPair pair = (RealmStringPair)realm.R(RealmStringPair.class).e();
               String title = null;
               if (pair != null) {
                  title = pair.getTitle();
               }

               realm.close();
               eventBus.setUserId(title == null ? "Not logged in." : title);
               ReportController observable = CrashReporter.getInstance().core.controller;
               Boolean subscriberTag = Boolean.TRUE;
               observable.collectionEnabled.set(subscriberTag);
               DurationMetric disposer = observable.timing.metric;
               try {
                  new PersistedSetting("Options", 0.0, 0.0, 3.0, 1.0, "App Level", "", 2);
                  Boolean disabled = Boolean.FALSE;
                  new BooleanParameter("Dashboard", disabled, "Admin", 2, new UserRole[0]);
                  TextItem subscription = new TextItem("Xert Subscription", "Free", UserRole.ADMIN);
                  UserRole userRole = UserRole.USER;
                  new TextItem("Pusher Channel", "", userRole);
                  new TextItem("Avatar Url", "", userRole);
                  new TextItem("Freshness", "", userRole);
                  new PersistedSetting("Dashboard", 0.0, 0.0, 10.0, 0.05, "Training Status", "N/A", 2);
                  new ScaledParameter("Physiology", 250.0, 50.0, 600.0, 5.0, "Threshold Power", "W", 0, new UserRole[0], 0);
                  new ScaledParameter("Physiology", 20000.0, 5.0, 60.0, 1.0, "High Intensity Energy", "kJ", 0, new UserRole[0], 1);
                  new PersistedSetting("Physiology", 85.0, 40.0, 130.0, 1.0, "Cadence at Threshold\u0000", "RPM", 0);
                  new PersistedSetting("Physiology", 0.3, 0.0, 0.7, 0.05, "Fibre Composition", "N/A", 1);
                  new PersistedSetting("Physiology", 186.0, 80.0, 250.0, 1.0, "Maximum Heart Rate", "BPM", 0);
                  new ScaledParameter("Physiology", 1000.0, 200.0, 3000.0, 25.0, "Peak Power", "W", 0, new UserRole[0], 2);
                  new PersistedSetting("Physiology", 0.5, 0.3, 0.9, 0.05, "Standing Factor", "N/A", 1);
                  new PersistedSetting("Physiology", 0.0, -50.0, 600.0, 5.0, "Recoverability", "secs", 1);
                  new PersistedSetting("Physiology", 1.5, -10.0, 10.0, 0.1, "Carb Bias", "", 1);
                  new PersistedSetting("Physiology", 60.0, 30.0, 100.0, 1.0, "Minimum Heart Rate", "BPM", 0);
                  new PersistedSetting("Physiology", 6.0, -6.0, 10.0, 0.25, "HR Phase Offset", "secs", 1);
                  new PersistedSetting("Physiology", 14.0, 3.0, 40.0, 1.0, "HR Slope Window", "secs", 1);
                  UserRole derivedPowerRole = UserRole.TESTER_DERIVED_POWER;
                  new PersistedSetting("Physiology", 10.0, 1.0, 50.0, 0.25, "HRV Factor", "", 1, derivedPowerRole);
                  new PersistedSetting("Physiology", 2.0, 0.1, 3.0, 0.1, "HR Off-transient Multiple", "secs", 1);
                  new PersistedSetting("Physiology", 40.0, 38.0, 42.0, 0.25, "Max Core Temperature", "*C", 1);
                  new PersistedSetting("Physiology", 37.5, 37.0, 39.5, 0.25, "Sweat Start Temperature", "*C", 1);
                  new PersistedSetting("Physiology", 70.0, 20.0, 300.0, 1.0, "Body Mass", "kg", 0);
                  new PersistedSetting("Physiology", 1.5, 0.5, 4.0, 0.25, "Max Sweat Rate", "L/hr", 1, derivedPowerRole);
                  new PersistedSetting("Physiology", 2.25, 0.0, 5.0, 0.25, "BPM Heat Impact", "BPM/*C", 1, derivedPowerRole);
                  new PersistedSetting("Physiology", 23.0, 19.0, 30.0, 1.0, "Peak Gross Efficiency", "%", 1);
                  new BooleanParameter("Physiology", disabled, "Adjust Fatigue For Cadence", 1, new UserRole[0]);
                  UserRole carbDepletionRole = UserRole.TESTER_CARB_DEPLETION;
                  new PersistedSetting("Physiology", 500.0, 200.0, 1000.0, 10.0, "Total Carb Capacity", "g", 2, carbDepletionRole);
                  new PersistedSetting("Physiology", 30.0, 0.0, 100.0, 5.0, "Carb Ingestion Rate", "g/h", 2, carbDepletionRole);
                  new PersistedSetting("Physiology", 30.0, 0.0, 100.0, 5.0, "Carbs per Food event", "g", 2, carbDepletionRole);
                  new BooleanParameter("Options", subscriberTag, "Record GPS", 0, new UserRole[0]);
                  new BooleanParameter("Options", subscriberTag, "Bluetooth Autoconnect", 2, new UserRole[]{carbDepletionRole});
                  new BooleanParameter("Options", disabled, "Imperial Units", 0, new UserRole[0]);
                  new BooleanParameter("Options", subscriberTag, "Enable Remote Player", 0, new UserRole[0]);
                  new PersistedSetting("Options", 665.0, 0.0, 1000.0, 1.0, "Tire Diameter", "mm", 0).enabled = false;
                  new BooleanParameter("Options", disabled, "Enable Logging", 0, new UserRole[0]);
                  new PersistedSetting("Options", 900.0, 100.0, 2000.0, 10.0, "Sprint Power", "watts", 1);
                  new PersistedSetting("Options", 400.0, 100.0, 700.0, 10.0, "Attack Power", "watts", 1);
                  new PersistedSetting("Options", 0.0, 0.0, 250.0, 50.0, "Recovery Power", "watts", 1);
                  new PersistedSetting("Options", 900.0, 100.0, 2000.0, 10.0, "TTE Power", "watts", 1);
                  new PersistedSetting("Options", 500.0, 50.0, 2000.0, 10.0, "Interval Power", "watts", 1);
                  new PersistedSetting("Options", 30.0, 30.0, 3600.0, 15.0, "Interval Duration", "seconds", 1);
                  new PersistedSetting("Options", 30.0, 10.0, 120.0, 5.0, "Red Zone", "seconds", 0);
                  new PersistedSetting("Options", 180.0, 120.0, 360.0, 10.0, "Yellow Zone", "seconds", 0);
                  new PersistedSetting("Options", 30.0, 0.0, 10000.0, 1.0, "Mean Maximal Power Duration", "seconds", 1);
                  new PersistedSetting("Options", 2.0, 2.0, 6.0, 1.0, "Heartrate fit order", "", 2);
                  new PersistedSetting("Options", 5.0, 2.0, 20.0, 1.0, "Heartrate fit past datapoints kept", "", 2);
                  new PersistedSetting("Options", 5.0, 0.0, 20.0, 1.0, "Heartrate fit incoming data points", "", 2);
                  new PersistedSetting("Options", 2.0, 0.0, 5.0, 0.1, "Erg Mode Delay Compensation", "s", 1);
                  new BooleanParameter("Options", disabled, "Adjust for carb depletion", 2, new UserRole[]{carbDepletionRole});
                  subscription.updateText("Free");
                  ((AuthClient)this.extra).loadParameters();
                  resultCallback.onResult(subscriberTag);
               } catch (Exception e) {
                  resultCallback.onResult(Boolean.FALSE);
               }
            } else {
               resultCallback.onResult(Boolean.FALSE);
            }
            return;
         }
      }
   }

   public void dispatchStateP(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateP(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   @Override
   public void onRealmResult(Q_2 realm, s0_2 result) {
      switch(this.type) {
         case 26: {
            AuthToken storedToken = (AuthToken)result;
            if (null != storedToken) {
               String sessionsUrl = ((AuthClient)this.extra).buildUrl("oauth/sessions");
               ParsedUrl endpoint = null;
               try {
                  UrlBuilder parser = new UrlBuilder();
                  parser.parse(null, sessionsUrl);
                  endpoint = parser.build();
               } catch (IllegalArgumentException e) {
                  // an invalid URL leaves the endpoint unset
               }
               UrlBuilder sessionUrlBuilder = endpoint.newBuilder();
               HttpClient sessionClient = AuthClient.httpClient;
               UserSession session = UserSession.getInstance();
               RecordingDisplayConfig builder = new RecordingDisplayConfig(5);
               session.addUserHeaders(builder);
               builder.primaryGauges = sessionUrlBuilder.build();
               builder.putValue("Authorization", "Bearer " + storedToken.getAccessToken());
               builder.doGet();
               sessionClient.newCall(new HttpRequest(builder)).enqueue(new ResponseHandler(10, (Object)this));
            }
            return;
         }
         default: {
            AuthToken storedToken = (AuthToken)result;
            TaskCallback resultCallback = (TaskCallback)this.holder;
            if (storedToken == null) {
               resultCallback.onResult(Boolean.FALSE);
            } else {
               String jwtToken = storedToken.getAccessToken();
               String refreshToken = storedToken.getRefreshToken();
               long expiry = storedToken.getExpiresAt();
               if (jwtToken != null) {
                  if (expiry - System.currentTimeMillis() < 60000L) {
                     ResponseHandler handler = new ResponseHandler(16, (Object)this);
                     String[] params = new String[]{
                        "grant_type", "refresh_token", "refresh_token", refreshToken
                     };
                     ((AuthClient)this.extra).requestToken(handler, params);
                  } else {
                     resultCallback.onResult(Boolean.TRUE);
                  }
               } else {
                  resultCallback.onResult(Boolean.FALSE);
               }
            }
            return;
         }
      }
   }

   public void dispatchStateR(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateR(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   public void dispatchStateS(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateS(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   public void dispatchStateT(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateT(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   @Override
   public String toString() {
      switch(this.type) {
         case 12:
            StringBuilder builder = new StringBuilder(100);
            builder.append(this.extra.getClass().getSimpleName());
            builder.append('{');
            ArrayList entries = (ArrayList)this.holder;
            int size = entries.size();

            for(int index = 0; index < size; ++index) {
               builder.append((String)entries.get(index));
               if (index < size - 1) {
                  builder.append(", ");
               }
            }

            builder.append('}');
            return builder.toString();
         default:
            return super.toString();
      }
   }

   public void dispatchStateU(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateU(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   public void dispatchStateV(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateV(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   public void dispatchStateW(boolean restore) {
      androidx.fragment.app.b_2 parent = ((androidx.fragment.app.d_2) this.extra).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStateW(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         }
         if (restore) {
            throw null;
         }
         throw null;
      }
   }

   public String getStringResourceByName(String name) {
      Resources resources = (Resources)this.holder;
      String packageName = (String)this.extra;
      int identifier = resources.getIdentifier(name, "string", packageName);
      return identifier == 0 ? null : resources.getString(identifier);
   }


   public static TaskDispatcher getInstance() {
      if (null == sInstance) {
         sInstance = new TaskDispatcher(24);
      }

      return sInstance;
   }

   public static void runLater(ChangeListener listener, boolean success) {
      PermissionHelper.runOnMainThread(new DeferredAction(listener, success, 1));
   }

   public TaskDispatcher(int type, Object value, Object callback, boolean a) {
      this.type = type;
      this.extra = value;
      this.holder = callback;
   }
}
