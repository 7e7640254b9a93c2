/*
 * Bridges a Karoo ride computer to the app's ride-tracking service. It pushes each RideSession
 * from the app's fatigue stream into three clickable data types, and it drives the activity
 * manager from Karoo ride-state events. onCreate wires up three inputs: the app's service updates,
 * network changes that trigger a stored-key login (a callback on API 24+, a 10-second poll below
 * that), and Karoo consumers for RideState and RideProfile. Recording and Paused first call
 * checkService, which can block the consumer thread until the app's main service is ready.
 * onDestroy releases the subscriptions, network watchers and Karoo connection that onCreate set
 * up.
 */
package com.velvono.integrations.hammerhead

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.util.Log
import activity.ActivityManager
import app.sync2.AuthClient
import com.velvono.integrations.hammerhead.datatypes.XertHHDataTypeClickable
import com.velvono.xertebc.LoginActivity
import com.velvono.xertebc.XertApp
import config.ConfigStore
import io.hammerhead.karooext.KarooSystemService
import io.hammerhead.karooext.extension.KarooExtension
import io.hammerhead.karooext.internal.Emitter
import io.hammerhead.karooext.models.FitEffect
import io.hammerhead.karooext.models.RideProfile
import io.hammerhead.karooext.models.RideState
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import sharing.ShareMode as ControlMode
import app.power.RideSession
import prefs.StoredSetting
import settings.KarooSettings
import threads.Dispatcher as TaskDispatcher
import timing.SessionTimer

class XertKarooExtension : KarooExtension("xert-ebc-karoo-ext", "1.0.0") {
    companion object {
        const val TAG = "XertKarooExtension"
        const val EXTENSION = "xert-ebc-karoo-ext"

        // The bodies of the callbacks that TaskRunnable, DispatchRunnable and LoginResultCallback run.
        @JvmStatic fun releaseMutex(mutex: Mutex) = mutex.unlock()

        /** The ride profile's environment goes into the config; a set control mode is reset to None. */
        @JvmStatic fun applyRideMode(environment: String) {
            val configStore = ConfigStore.getInstance()
            val config = configStore.current()
            config.setEnvironment(environment)
            configStore.save(config)
            val setting = StoredSetting(18)
            // Only a setting that already holds a value is overwritten; an unset one stays unset,
            // while the environment above is saved either way.
            if (setting.isSet()) {
                setting.set(ControlMode.None)
            }
        }

        // Pausing, refreshing and the stored-key login need nothing done once they finish.
        @JvmStatic fun noOpFirst() {}
        @JvmStatic fun noOpSecond() {}
        @JvmStatic fun onLoginResult(loggedIn: Boolean?) {}

        /** A changed ride profile (DataMapper): its environment is applied as the profile consumer does. */
        @JvmStatic fun onProfileChanged(event: models.RideEvent): Any {
            // Posts the same TaskRunnable(1, …) as the RideProfile consumer in onCreate, so both
            // paths handle the environment alike; Unit is returned to satisfy the Any result type.
            TaskDispatcher.post(TaskRunnable(1, if (event.indoor) "indoor" else "outdoor"))
            return Unit
        }
    }
    lateinit var karooSystem: KarooSystemService
    /**
     * Assigned only below API 24, so onDestroy checks isInitialized before cancelling it.
     */
    lateinit var networkTimer:  Timer
    /**
     * Set only on API 24+ when the default network callback is registered, and null otherwise.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    var serviceDisposable: Disposable? = null
    /**
     * Subscription to the current main service's fatigue stream; it is replaced whenever
     * serviceUpdates emits and is cleared on Idle and in onDestroy.
     */
    var fatigueDisposable: Disposable? = null
    /**
     * Reports the mpaMetric value of each RideSession; like the other two types, it receives
     * values through onNext and is reset by idle().
     */
    val mpaDataType = object : XertHHDataTypeClickable<RideSession>(EXTENSION, "com.velvono.xertebc.pro", "xert-mpa") {
        override fun getData(dataMessage: RideSession): Double {
            return dataMessage.mpaMetric.value.toDouble()
        }
    }

    val xssDataType = object : XertHHDataTypeClickable<RideSession>(EXTENSION, "com.velvono.xertebc.pro", "xert-xss") {
        override fun getData(dataMessage: RideSession): Double {
            // Reports rideData.elapsed as this type's value.
            return dataMessage.rideData.elapsed
        }
    }

    val xepDataType = object : XertHHDataTypeClickable<RideSession>(EXTENSION, "com.velvono.xertebc.pro", "xert-xep") {
        override fun getData(dataMessage: RideSession): Double {
            // Reports rideData.rate unchanged.
            return dataMessage.rideData.rate
        }
    }

    override fun onCreate() {
        super.onCreate()
        karooSystem = KarooSystemService(this)

        val xertDataPipeline = applicationContext as XertApp

        // Each new main service first drops the old fatigue subscription, so only the latest
        // service feeds the data types.
        serviceDisposable = xertDataPipeline.serviceUpdates.subscribe { mainService ->
            fatigueDisposable?.dispose()
            ActivityManager.setService(mainService)
            mainService.fatigueUpdates.subscribe {
                // An emission that is null or yields no RideSession is skipped, so the data types
                // keep their previous value.
                val rideSession = it?.optional?.get()
                if (rideSession != null) {
                    mpaDataType.onNext(rideSession)
                    xssDataType.onNext(rideSession)
                    xepDataType.onNext(rideSession)
                }
            }.also { disposable ->  fatigueDisposable = disposable}
        }

        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager != null) {
            // API 24+ gets pushed default-network changes; each onAvailable starts a login, while
            // loss is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        loginAsync();
                    }

                    override fun onLost(network: Network) {
                    }

                    override fun onUnavailable() {
                    }
                }.also { networkCallback = it })
            } else {
                // Before API 24 there is no default network callback, so poll the connection state
                var isNetworkConnected = false
                val timer = Timer(false);
                // Runs on the timer's own thread, once immediately and then every 10000 ms. Login
                // fires only on a disconnected-to-connected transition: false then true logs in,
                // true then true does not. A null NetworkInfo leaves the remembered state
                // unchanged, and the initial false makes the first connected poll log in.
                timer.scheduleAtFixedRate(object: TimerTask() {
                    override fun run() {
                        @Suppress("DEPRECATION")
                        val info = connectivityManager.getActiveNetworkInfo()
                        if (info != null) {
                            val networkState = info.isConnected
                            val reconnected = networkState && !isNetworkConnected
                            isNetworkConnected = networkState
                            if (reconnected) {
                                loginAsync();
                            }
                        }
                    }
                }, 0,10000);
                networkTimer = timer
            }
        }

        // Consumers are registered only after the Karoo connection succeeds; a false result leaves
        // the extension without ride events.
        karooSystem.connect { connected: Boolean ->
            if (!connected) return@connect
            // Remembers the previous RideState so Idle can tell a ride ended from Paused; because
            // it starts at Idle, an Idle straight after Recording skips the stop.
            var lastState: RideState = RideState.Idle
            karooSystem.addConsumer<RideState> { state ->
                when (state) {
                    is RideState.Idle -> {
                        if (lastState is RideState.Paused) {
                            val activityManager = ActivityManager.getInstance()
                            if (activityManager.hasActiveActivity()) {
                                // runBlocking holds the consumer thread here, so the teardown
                                // below and later ride-state events wait until the mutex passed to
                                // stop is released.
                                runBlocking {
                                    // Locked until the activity manager reports that the activity was stopped
                                    val mutex = Mutex(true)
                                    activityManager.stop(applicationContext, TaskRunnable(0, mutex))
                                    mutex.withLock {
                                        Log.d(TAG, "Activity mutex unlock!")
                                    }
                                }
                            }
                        }
                        XertApp.removeForegroundTag(applicationContext, extension)
                        // Relaunches LoginActivity in a fresh task, clearing any existing one,
                        // with startForExit set.
                        val intent = Intent(applicationContext, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intent.putExtra("startForExit", true)
                        startActivity(intent)
                        // Stops forwarding sessions to the data types; the next serviceUpdates
                        // emission subscribes again.
                        fatigueDisposable?.dispose()
                        fatigueDisposable = null
                        mpaDataType.idle()
                        xssDataType.idle()
                        xepDataType.idle()
                    }
                    is RideState.Recording -> {
                        checkService()
                        val sessionTimer = SessionTimer.getInstance()
                        // Postponement happens only when at least one session timer is active.
                        if (sessionTimer.activeCount >= 1) {
                            sessionTimer.postpone(360000L)
                        }
                        val activityManager = ActivityManager.getInstance()
                        // With no activity yet, one is started and resumed from start's callback;
                        // otherwise the existing one is resumed directly and then refreshed.
                        if (!activityManager.hasActiveActivity()) {
                            activityManager.start(applicationContext, false) { activityManager.resume() }
                        } else {
                            activityManager.resume()
                            ActivityManager.getInstance().refresh(DispatchRunnable(0))
                        }
                    }
                    is RideState.Paused -> {
                        checkService()
                        val activityManager = ActivityManager.getInstance()
                        // Passes along whether the pause was automatic.
                        activityManager.pause(this@XertKarooExtension, state.auto, DispatchRunnable(1))
                    }
                }
                lastState = state
            }
            karooSystem.addConsumer<RideProfile> { profile ->
                val environment = if (profile.profile.indoor) "indoor" else "outdoor"
                // Each profile emission hands the environment work to the task dispatcher instead
                // of running it on the consumer thread.
                TaskDispatcher.post(TaskRunnable(1, environment))
            }
        }

    }

    /**
     * Does nothing when Karoo settings are disabled. Otherwise it tags the app as foreground for
     * the extension and, if the app reference is still alive, blocks the caller in runBlocking
     * until TaskRunnable(2, mutex) releases the locked mutex once whenServiceReady fires.
     */
    fun checkService() {
        if (!KarooSettings.getInstance().isEnabled()) {
            return
        }
        XertApp.addForegroundTag(applicationContext, extension)
        XertApp.appRef(applicationContext).get()?.let { app ->
            runBlocking {
                // Locked until the app reports that its main service is available
                val mutex = Mutex(true)
                app.whenServiceReady(TaskRunnable(2, mutex))
                mutex.withLock { }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceDisposable?.dispose()
        serviceDisposable = null
        fatigueDisposable?.dispose()
        fatigueDisposable = null
        XertApp.removeForegroundTag(applicationContext, extension)
        networkCallback?.let {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(it)
        }
        networkCallback = null
        if (::networkTimer.isInitialized) {
            networkTimer.cancel()
        }
        karooSystem.disconnect()
    }

    override fun startFit(emitter: Emitter<FitEffect>) {
    }

    /**
     * Exposes exactly the three data types that the fatigue stream feeds.
     */
    override val types get() = listOf(mpaDataType, xssDataType, xepDataType)

    fun loginAsync() {
        // Runs the stored-key login on the IO pool so the network callback or timer thread returns
        // at once; each call creates its own scope.
        CoroutineScope(Dispatchers.IO).launch {
            val authClient = AuthClient()
            authClient.withStoredKey(applicationContext, LoginResultCallback())
        }
    }
}
