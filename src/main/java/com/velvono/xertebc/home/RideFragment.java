/*
 * Hosts the ride tab of the home screen, either as a single launch page or as a row of pages
 * (sensors, ride launch, an optional map and weather) that the user pages through with slide
 * animations. It starts the main service or attaches to the running one. Once the service is up,
 * it hands the service to the activity manager, the data tracker and the launch page, and opens
 * the recording screen if an activity is already active. While resumed, it listens for session and
 * activity-state changes and keeps a banner for the pending session in step with them. Starting,
 * pausing, resuming and returning to a recording go through XertActivityManager and
 * WorkoutController before RecordingActivity is opened.
 */
package com.velvono.xertebc.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvono.common.network.Network;
import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.common.workout.Workout;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Model.ActivityDataTracker;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.UI.AlertUtils;
import com.velvono.xertebc.UI.HomeActivityRootFragment;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.ObjectRegistry;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.session.ui.SessionBannerView;
import com.velvono.xertebc.workout.WorkoutController;
import com.velvono.xertebc.workout.WorkoutManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements the home-tab root hook used on reselection, plus the two SessionManager listener
 * interfaces, whose callbacks refresh the pending-session banner and pass updates on to the launch
 * page.
 */
public class RideFragment extends Fragment implements HomeActivityRootFragment, SessionManager.GetSessionsListener, SessionManager.SessionListener {

	public HomeScreenActivity homeActivity;
	/**
	 * Incremented each time onHiddenChanged reports the fragment shown; nothing here resets it.
	 */
	public int appearanceCount = 0;
	/**
	 * Holds the startup receiver from when listenForMainServiceStartup creates it until
	 * handleMainServiceDidStart or onDestroy clears it.
	 */
	public BroadcastReceiver mainServiceStartupListener;
	public MainService mainService;
    /**
     * Position in pages of the visible page; showPageAtIndex compares a new index against it to
     * pick the slide direction before overwriting it.
     */
    public int pageIndex = 0;
    /**
     * Set from pages.size() only in setUpPaging; it stays 0 in the launch-screen layout, so
     * pageRight does nothing there.
     */
    public int pageCount = 0;
    public RideLaunchScreenFragment launchPage;
    public Fragment sensorsPage;
    public WeatherFragment weatherPage;
    public XertMapFragment mapPage;
    public Fragment currentPageFragment;
    public View pageLeftButton;
    public View pageRightButton;
    public TextView pageTitleLabel;
    public TextView pageLeftHintLabel;
    public TextView pageRightHintLabel;
	/**
	 * Ordered left to right as paged; each entry's id is what indexOfPageWithID matches, with 1
	 * marking the ride launch page.
	 */
	public ArrayList<RideFragmentPage> pages = new ArrayList<RideFragmentPage>();
	
	public void setHomeActivity(HomeScreenActivity activity) {
        homeActivity = activity;
    }

    /**
     * Moves one step toward the launch page (id 1) per reselect, not straight to it; with Sensors,
     * Ride, Map, Weather and Weather shown (index 3), one call moves to Map (index 2).
     */
    public void didReselect() {
        int launchPageIndex = indexOfPageWithID(1);
        if (pageIndex < launchPageIndex) {
            pageRight();
        } else if (pageIndex > launchPageIndex) {
            pageLeft();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ride, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The paged layout looks up the arrow and hint views through getView(), so it has to run
        // after onCreateView has returned the inflated view.
        if (Features.newLaunchScreenLayout()) {
            setUpLaunchScreen();
        } else {
            setUpPaging();
        }
    }

    /**
     * Both layouts build the launch page here, so handleMainServiceDidStart and didUpdateSession
     * can reach launchPage in either mode.
     */
    public final void createLaunchPage() {
        launchPage = new RideLaunchScreenFragment();
        launchPage.setRideFragment(this);
        launchPage.setListener(new RideLaunchScreenFragment.Listener() {
        });
    }

    public final void setUpLaunchScreen() {
        createLaunchPage();

        // Uses the activity's fragment manager, so recordMainContainer is looked up in the
        // activity's view hierarchy.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.recordMainContainer, launchPage);
        transaction.commit();
    }

    public final void setUpPaging() {
        new ExternalDevicesFragment();
        // The device list is embedded as a page, so its own header, title and back arrow are
        // turned off.
        ExternalDevicesFragment devicesPage = new ExternalDevicesFragment();
        devicesPage.setShowsHeader(false);
        devicesPage.setShowsTitle(false);
        devicesPage.setShowsBackArrow(false);
        sensorsPage = devicesPage;

        createLaunchPage();
        weatherPage = new WeatherFragment();
        // The map page exists only when XertMapFragment.canShowMap allows it; otherwise mapPage
        // stays null and pages gets three entries instead of four. It is set to delay loading its
        // map, and showPageAtIndex calls didShow when it comes into view.
        if (canShowGoogleMap()) {
            mapPage = new XertMapFragment("", true);
            mapPage.setShowsRouteButton(true);
            mapPage.setCanShowRoute(true);
            mapPage.setAllowsInteraction(true);
            mapPage.setDelaysLoadingMap(true);
        }

        pageLeftButton = getView().findViewById(R.id.recordPageLeftButton);
        pageRightButton = getView().findViewById(R.id.recordPageRightButton);
        pageTitleLabel = (TextView) getView().findViewById(R.id.recordPageTitleLabel);
        pageLeftHintLabel = (TextView) getView().findViewById(R.id.recordingLeftPagingHint);
        pageRightHintLabel = (TextView) getView().findViewById(R.id.recordingRightPagingHint);

        // The arrows and the hint labels both page, so tapping a neighbour's title acts like the
        // arrow on that side.
        UI.onClick(pageLeftButton, () -> pageLeft());
        UI.onClick(pageRightButton, () -> pageRight());
        UI.onClick(pageLeftHintLabel, () -> pageLeft());
        UI.onClick(pageRightHintLabel, () -> pageRight());

        // List order is the on-screen order, and ids are independent of position: Weather (id 4)
        // is at index 3 with the map and at index 2 without it.
        pages.add(new RideFragmentPage(sensorsPage, "Sensors", 3));
        pages.add(new RideFragmentPage(launchPage, "Ride", 1));
        if (mapPage != null)
            pages.add(new RideFragmentPage(mapPage, "Map", 0));
        pages.add(new RideFragmentPage(weatherPage, "Weather", 4));

        // Every page is added hidden first. pageCount is then set for later pageRight bounds, and
        // the first page shown is the launch page, at index 1.
        addAllFragments();
        pageCount = pages.size();
        pageIndex = indexOfPageWithID(1);
        showPageAtIndex(pageIndex);

    }

	/**
	 * Adds every page in one transaction, each tagged with its title and hidden, so
	 * showPageAtIndex only toggles visibility instead of adding or removing fragments.
	 */
	public final void addAllFragments() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Iterator<RideFragmentPage> i = pages.iterator();
        while (i.hasNext()) {
            RideFragmentPage page = i.next();
            transaction.add(R.id.recordMainContainer, page.fragment, page.title);
            transaction.hide(page.fragment);
        }
        transaction.commit();
    }

    public final boolean canShowGoogleMap() {
        return XertMapFragment.canShowMap(getContext());
	}

    /**
     * Does nothing at the left end; showPageAtIndex updates pageIndex.
     */
    public void pageLeft() {
        if (pageIndex > 0) {
            final int destIndex = pageIndex - 1;
            showPageAtIndex(destIndex);
        }
    }

    /**
     * Bounded by pageCount; in the launch-screen layout the test is 0 < -1, so nothing happens.
     */
    public void pageRight() {
        if (pageIndex < pageCount - 1) {
            final int destIndex = pageIndex + 1;
            showPageAtIndex(destIndex);
        }
    }

    /**
     * Context handed to XertActivityManager when recording starts; it needs setHomeActivity to
     * have been called.
     */
    public final Context recordingContext() {
        return homeActivity.getBaseContext();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            appearanceCount++;
        }
    }

	/**
	 * Asks ExternalDevicesManager to kick only when the main service is running.
	 */
	public final void kickDeviceScan() {
        if (MyApplication.isMainServiceRunning(getContext())) {
            ExternalDevicesManager.instance().kick(getActivity());
        }
	}

	/**
	 * Listeners are attached only while resumed and removed in onPause, so session and
	 * activity-state callbacks stop while the fragment is paused.
	 */
	@Override
	public void onResume() {
        super.onResume();
        boolean listenForChanges = true;
        listenForActivityStateChanges(listenForChanges);
        listenForSessionChanges(listenForChanges);
        SessionManager.instance().addGetSessionsListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean listenForChanges = false;
        listenForActivityStateChanges(listenForChanges);
        listenForSessionChanges(listenForChanges);
        SessionManager.instance().removeGetSessionsListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver may already have unregistered itself in onReceive; a second unregister
        // throws IllegalArgumentException, which is swallowed before the field is cleared.
        if (mainServiceStartupListener != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(mainServiceStartupListener);
            } catch (IllegalArgumentException e) {
                // not registered
            }
            mainServiceStartupListener = null;
        }
        // Called with false, both helpers only remove, so this repeats the onPause cleanup.
        boolean listenForChanges = false;
        listenForActivityStateChanges(listenForChanges);
        listenForSessionChanges(listenForChanges);
    }

    /**
     * If the service is not running, the receiver is registered before the start call so the
     * "mainServiceStarted" broadcast is not missed, and the activity is stored in ObjectRegistry
     * under "mainServiceActivity". Otherwise the running instance is handled at once, so both
     * paths end in handleMainServiceDidStart.
     */
    public void fireUpMainService() {
        Context context = getContext();
        if (!MyApplication.isMainServiceRunning(context)) {
            listenForMainServiceStartup();
            ObjectRegistry.instance().set("mainServiceActivity", getActivity());
            MyApplication.startMainService(context);
        } else {
            MainService service = MainService.instance();
            handleMainServiceDidStart(service);
        }
    }

    /**
     * Replaced on each listenForActivityStateChanges call and null while not listening.
     */
    public XertActivityManager.Listener activityStateListener;

    /**
     * Removes before adding, so repeated calls with true leave one registration; with false it
     * only removes.
     */
    public final void listenForSessionChanges(boolean listenForChanges) {
        SessionManager manager = SessionManager.instance();
        manager.removeSessionListener(this);
        manager.removeGetSessionsListener(this);
        if (listenForChanges) {
            manager.addSessionListener(this);
            manager.addGetSessionsListener(this);
        }
    }

    /**
     * Same remove-then-add pattern: the old listener object is dropped and a new one is
     * registered.
     */
    public final void listenForActivityStateChanges(boolean listenForChanges) {
		XertActivityManager.instance().removeListener(activityStateListener);
		activityStateListener = null;
		if (listenForChanges) {
			activityStateListener = new XertActivityManager.Listener() {
				@Override
				public void didChangeRecordingState(int oldState, int newState) {

				}
			};
			XertActivityManager.instance().addListener(activityStateListener);
		}
	}
	
	public final void doInitialDeviceScan() {
		ExternalDevicesManager.instance().scan(getContext());		
	}
	
	/**
	 * The receiver unregisters itself when it gets the action, so it acts at most once, then hands
	 * MainService.instance() on. It returns early if the fragment has lost its activity. If there
	 * is no activity at registration time, the field is set but never registered.
	 */
	public final void listenForMainServiceStartup() {
		IntentFilter filter = new IntentFilter();
        filter.addAction("mainServiceStarted");

        mainServiceStartupListener = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			    if (getActivity() == null)
			        return;
				if ("mainServiceStarted".equals(intent.getAction())) {
					getActivity().unregisterReceiver(mainServiceStartupListener);
					final MainService service = MainService.instance();
					handleMainServiceDidStart(service);
				}
			}		
        };
        
        if (getActivity() != null) {
            getActivity().registerReceiver(mainServiceStartupListener, filter);
        }
	}

	// main service started
	public final void handleMainServiceDidStart(final MainService service) {
		// A null service leaves all state untouched, including the receiver field.
		if (null == service) {
		    return;
        }

		mainService = service;

		// The receiver has already unregistered itself or was never used, so clearing it keeps
		// onDestroy from unregistering it again.
		mainServiceStartupListener = null;
		
		// The activity manager and data tracker get the service before the launch page is told and
		// before any recording screen opens below.
		XertActivityManager.instance().setMainService(mainService, getContext());
		ActivityDataTracker.instance().init(mainService);
		launchPage.serviceDidStart();

		if (null != homeActivity) {
			// The initial device scan runs only with location permissions, but homeActivity is
			// told the service started either way.
			if (homeActivity.haveLocationPermissions()) {
				doInitialDeviceScan();
			}
            homeActivity.mainServiceDidStart();
		}

		XertActivityManager activityManager = XertActivityManager.instance();
		// When an activity is already active, GPS is enabled with the outdoor flag true only if a
		// current session exists and is outdoor. The recording screen, workout controller and
		// activity timers are then set up on the main thread.
		if (activityManager.isActive()) {
		    XertSession session = SessionManager.instance().currentSession();
            boolean inProgressOutdoorSession = session != null && session.isOutdoor();
			MainService.enableGps(getActivity(), inProgressOutdoorSession);
			MainThread.run(() -> {
                showRecordingScreen();
                WorkoutController.instance().init(mainService);
                MainService.instance().startActivityTimers();
            });
		}
        // Fetches available workouts on a background thread with null as the second argument, so
        // nothing here waits on the result.
        AsyncTask.execute(() ->  WorkoutManager.instance().getAvailableWorkouts(getContext(), null));
	}
			
	/**
	 * Returns "" at the left edge; at index 1 it gives the title at index 0, "Sensors".
	 */
	public String pageLeftHint() {
		String title = "";
        int destIndex = pageIndex - 1;
        if (destIndex >= 0) {
        	title = pages.get(destIndex).title;
        }
		return title;
	}

    /**
     * Returns "" at the right edge; at index 1 it gives "Map" when the map page exists and
     * "Weather" when it does not.
     */
    public String pageRightHint() {
        String title = "";
        int destIndex = pageIndex + 1;
        if (destIndex < pages.size()) {
        	title = pages.get(destIndex).title;
        }
        return title;
    }
    
    /**
     * Returns the first match, and 0 when no page has the id, so an empty list or an unknown id
     * maps to the first position.
     */
    public final int indexOfPageWithID(int id) {
    	int index = 0;
    	for (int i = 0; i < pages.size(); ++i) {
    		if (pages.get(i).id == id) {
    			index = i;
    			break;
    		}
    	}
    	return index;
    }

                        
    /**
     * The parameter shadows the field. Moving forward slides left, moving back slides right, and
     * the same index gets no animation. On the first call currentPageFragment is null, so nothing
     * is hidden.
     */
    public final void showPageAtIndex(int pageIndex) {
    	Fragment currentPageFragment = this.currentPageFragment;
    	RideFragmentPage page = pages.get(pageIndex);
    	Fragment fragment = page.fragment;

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (pageIndex > this.pageIndex) {
			transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

		} else if (pageIndex < this.pageIndex) {
            transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
		}
		if (currentPageFragment != null) {
			transaction.hide(currentPageFragment);
		}
		transaction.show(fragment);
		transaction.commit();
		
		// The map page gets didShow every time it comes into view.
		if (fragment == mapPage) {
			mapPage.didShow();
		}
		
		this.currentPageFragment = fragment;
        this.pageIndex = pageIndex;
        
        // The fields are updated before this, because pageLeftHint and pageRightHint read
        // this.pageIndex. Arrows at the ends become INVISIBLE, so they still keep their layout
        // space.
        pageLeftButton.setVisibility(pageIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        pageRightButton.setVisibility(pageIndex < pages.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        pageLeftHintLabel.setText(pageLeftHint());
        pageRightHintLabel.setText(pageRightHint());
        pageTitleLabel.setText(page.title);
    }

	public void startRecording(final boolean hasUnsavedActivity) {
        // After the activity manager starts recording, its callback kicks the device scan and
        // opens the recording screen.
        Runnable r = () -> XertActivityManager.instance().startRecording(recordingContext(), hasUnsavedActivity,
                () -> {
                    kickDeviceScan();
                    showRecordingScreen();});
        // With virtual routes enabled and a network connection, the route loads first behind a
        // progress dialog, which is dismissed after the start call. Otherwise recording starts at
        // once.
        if (Features.useVirtualRoute() && Network.isConnected(getContext())) {
            final AlertDialog loadingIndicator = AlertUtils.showProgress(getContext(), getContext().getString(R.string.loadingRoute));
            SessionManager.instance().loadRoute(() -> {
                r.run();
                loadingIndicator.dismiss();
            });
        } else {
            r.run();
        }
    }

	public void saveActivity() {
	    homeActivity.save();
    }

	public void pauseRecording() {
		// Passes null, so nothing runs after the pause completes.
		XertActivityManager.instance().pauseActivityRecording(getActivity(), null);
	}

	public void backToRecording() {
		// Resumes a stopped recording, or otherwise just reopens the recording screen.
		Runnable r = () -> {
            if (XertActivityManager.instance().isStopped()) {
                resumeRecording();
            } else {
                showRecordingScreen();
            }
        };

        // The workout is set up before r runs. An in-progress workout with a different id is
        // stopped and restarted; the same workout, or a null in-progress workout, is resumed; with
        // none in progress the selected one is started.
        if (WorkoutManager.instance().hasSelectedWorkout()) {
            Workout selectedWorkout = WorkoutManager.instance().selectedWorkout();
            if (WorkoutController.instance().isWorkoutInProgress()) {
                Workout inProgressWorkout = WorkoutController.instance().workoutContainer().getWorkout();
                boolean differentWorkout = inProgressWorkout != null && !(inProgressWorkout.workoutId().equals(selectedWorkout.workoutId()));
                if (differentWorkout) {
                    WorkoutController.instance().stop();
                    WorkoutController.instance().start();
               } else {
                    WorkoutController.instance().resume();
                }
            } else {
                WorkoutController.instance().start();
            }
            r.run();
        } else {
            // check for an in-progress planned session with a workout
            XertSession session = SessionManager.instance().currentSession();
            // With no selected workout, a non-default in-progress session that has a workout loads
            // it asynchronously. r runs in the callback even when the loaded workout is null, so
            // the screen still opens.
            boolean plannedIndoorWorkout = !session.isDefault() && session.hasWorkout() && session.isInProgress();
            if (plannedIndoorWorkout) {
                session.loadWorkout(workout -> {
                    if (workout != null) {
                        // The workout's timing is aligned to the session start before it is
                        // selected and started.
                        XertActivityManager.syncWorkoutWithSessionStartTime(session, workout);
                        WorkoutManager.instance().setSelectedWorkout(workout);
                        WorkoutController.instance().start();
                    }
                    r.run();
                });
            } else {
                r.run();
            }

        }
    }

    public void resumeRecording() {
        resumeRecording(true);
    }
    
	public void resumeRecording(boolean showRecordingScreen) {
		// Once the activity manager has resumed, its callback opens the recording screen.
		XertActivityManager.instance().resumeActivityRecording(getActivity(), () -> {
            showRecordingScreen();
        });
	}
	
	public void showRecordingScreen() {
        Intent intent = new Intent(getActivity(), RecordingActivity.class);
        startActivity(intent);	
	}

    public void showBanner(View view) {
        // Does nothing once the fragment has no view. Existing children are removed first, so only
        // one banner is shown.
        if (getView() == null) return;
        LinearLayout bannerContainer = (LinearLayout) getView().findViewById(R.id.bannerView);
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.removeAllViews();
        UI.addChildViewMatchParent(view, bannerContainer);
    }

    public void hideBanner() {
        // Does nothing once the fragment has no view; GONE frees the banner's layout space.
        if (getView() == null) return;
        LinearLayout bannerContainer = (LinearLayout) getView().findViewById(R.id.bannerView);
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.GONE);
    }

    public final void updateSessionBanner() {
        // Builds a new banner view on each call while a pending session exists; tapping it asks
        // homeActivity for that session's details.
        XertSession s = SessionManager.instance().pendingSession();
        if (s != null) {
            SessionBannerView bannerView = new SessionBannerView(getContext());
            bannerView.setSession(s);
            bannerView.setListener(() -> {
                homeActivity.showDetailsForPendingSession();
            });
            showBanner(bannerView);
        } else {
            hideBanner();
        }
    }

    @Override
    public void didGetSessions(ArrayList<XertSession> sessions) {
        updateSessionBanner();
    }

    @Override
    public void didUpdateSession(XertSession session) {
        // Ignores updates once detached; otherwise it refreshes the banner and then forwards the
        // session to the launch page.
        if (getContext() == null) return;

        updateSessionBanner();

        launchPage.didUpdateSession(session);
    }

    /**
     * Pairs a page fragment with its title, used for the header and hints, and an id used only by
     * indexOfPageWithID.
     */
    public class RideFragmentPage {
    	public Fragment fragment;
    	public String title;
    	public int id;
        public RideFragmentPage(Fragment fragment, String title, int id) {
            this.fragment = fragment;
            this.title = title;
            this.id = id;
        }
    }
}
