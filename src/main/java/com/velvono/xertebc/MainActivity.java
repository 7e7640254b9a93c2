/*
 * Runs the player screen: a tabbed pager with "Activity" and "Workout" tabs, snackbar
 * notifications fed from an application-wide subject, and a set of option panels shown over a blur
 * view. onCreate binds the panels, wires the lock-button drag gesture, builds the tabs through
 * initView and offers to resume a loaded but unstarted workout. onStart subscribes to
 * notifications and onStop disposes that subscription. The back button and the doXxx button
 * handlers move between panels and ask MyApplication, asynchronously, to save, delete or start
 * activities. The "blur is visible" state doubles as the flag that some panel is open.
 */
package com.velvono.xertebc;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.androidadvance.topsnackbar.TSnackbar;
import com.velvono.common.workout.Workout;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.libxert.ICallback;
import com.velvono.xertebc.Events.NewPbEvent;
import com.velvono.xertebc.Receiver.Receiver;
import com.velvono.xertebc.Utils.Database;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.Permissions;
import com.velvono.xertebc.Utils.PermissionsResultListener;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.web_api_interface.WorkoutDetailsFragment;
import com.velvono.xertebc.web_api_interface.WorkoutSelectionFragment;
import com.velvono.xertebc.workout.ui.WorkoutGraphFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvifen.observer.IListener;
import com.calvifen.observer.NewPbEventListener;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also acts as the item-selected listener for the activity-type spinners, which keeps
 * selectedActivityType in step with the user's choice.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

	public static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * The root layout; setLocked forwards the lock-gesture result to it, and onCreate gives it a
	 * 500 ms layout transition.
	 */
	public TouchableCoordinatorLayout container;

	/**
	 * Cache for getGearBitmap; may be recycled in onDestroy, which is why the getter checks
	 * isRecycled before reuse.
	 */
	public Bitmap gearBitmap;

	/**
	 * Root pager fragment, null until initView runs; every tab operation below checks it first.
	 */
	public TabbedFragmentLollipop tabbedFragment;

    /**
     * The five option panels share one slot over the blur view; each doShowXxx method hides the
     * others before showing its own, so at most one is visible.
     */
    public ViewGroup playerDiscardConfirm;

    public ViewGroup playerResumeWorkoutOptions;

    public ViewGroup playerSaveDiscardOptions;

    public ViewGroup playerOverwriteActivityOptions;

	public ViewGroup playerNewActivityOptions;

	public FirebaseAnalytics mFirebaseAnalytics;
	
	/**
	 * One-shot listener: onRequestPermissionsResult calls it once and then clears it.
	 */
	public PermissionsResultListener permissionsResultListener = null;

	/**
	 * Its visibility is the "panel open" state: doShowXxx methods make it VISIBLE,
	 * doHideSaveDiscardOptions makes it INVISIBLE, and onBackPressed reads it.
	 */
	public BlurView blur;

	/**
	 * Plays a sound on personal-best events; unregistered in onDestroy.
	 */
	public IListener<NewPbEvent> mPbEventListener;

    /**
     * Shows a plain Snackbar right away on the given view, bypassing the notification subject;
     * when Features.isEBCEnabled() is true nothing is shown at all.
     */
    public static void postNotification(View view, String s, int actionTextColor, int backgroundColor) {
        if (Features.isEBCEnabled()) return;
        Snackbar snackbar = Snackbar.make(view, s, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        // setBackgroundTintMode only exists from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            snackbarView.setBackgroundTintMode(PorterDuff.Mode.LIGHTEN);
        }
        snackbar.getView().setBackgroundColor(backgroundColor);
        snackbar.setActionTextColor(actionTextColor);
        snackbar.show();
    }

    /**
     * Payload of the notification subject; setNotification uses color, which holds the
     * backgroundColor argument, as the colour of the message text.
     */
    public static class NotificationItem {
	    public String message;
	    public int color;

	    public NotificationItem(String message, int backgroundColor, int textColor) {
	        this.message = message;
	        this.color = backgroundColor;
        }
    }
    /**
     * Defaults the colour to white.
     */
    public static void postNotification(Context context, String s) {
        postNotification(context, s, Color.WHITE);
    }

    /**
     * Does not draw anything itself: it pushes an item onto MyApplication's notificationSubject,
     * and a MainActivity subscribed in onStart displays it through setNotification.
     */
    public static void postNotification(Context context, String s, int backgroundColor) {
        MyApplication.request(context, new ICallback<MyApplication>() {
            @Override public void onResult(Exception e, MyApplication myApplication) {
                myApplication.notificationSubject.onNext(new NotificationItem(s, backgroundColor, Color.BLACK));
            }
        });
    }

    /**
     * Drops the message silently when the tabbed fragment or its pager container is not there yet;
     * otherwise colours the whole message with one span and shows a long TSnackbar whose "OK"
     * action dismisses it.
     */
    public void setNotification(String message, int color) {
        if (tabbedFragment != null && tabbedFragment.pager_container_view != null) {
            SpannableStringBuilder snackbarText = new SpannableStringBuilder(message);
            snackbarText.setSpan(new ForegroundColorSpan(color), 0, message.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            final TSnackbar snackbar = TSnackbar.make(tabbedFragment.pager_container_view, snackbarText, TSnackbar.LENGTH_LONG);
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

	/**
	 * Each resume sends the implicit "MainActivityStarted" broadcast and logs a view_item
	 * analytics event; mFirebaseAnalytics is already set because onCreate runs first.
	 */
	@Override public void onResume() {
		super.onResume();
        Intent intent = new Intent();
        intent.setAction("MainActivityStarted");
        sendBroadcast(intent);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Player");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
	}

	/**
	 * Request code 2 reports whether background location was granted and 3 whether fine location
	 * was; any other code reports false. With no pending listener the result is ignored.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (this.permissionsResultListener == null) return;

		boolean grantedStatus = false;
		switch (requestCode) {
			case 2:
				grantedStatus = Permissions.wasPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION, permissions, grantResults);
				break;
			case 3: {
				grantedStatus = Permissions.wasPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, permissions, grantResults);
			} break;
		}
		this.permissionsResultListener.didGetPermissionsResult(permissions, grantedStatus);
		// Clearing the listener makes each registration receive at most one result.
		this.permissionsResultListener = null;
	}

	/**
	 * When a screen launched with code 2 or 3 returns, the location-permission flow is started
	 * again; other codes are ignored.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 2:
			case 3:
				Permissions.requestPermissionsForLocationUpdates(this);
				break;
		}
	}

	/**
	 * Builds the two top-level tabs and adds the pager fragment to container_view. Tab contents
	 * are created through FragmentGetter, so WorkoutGraphFragment is only built when the adapter
	 * asks for it. Each call adds another fragment to the container, and onCreate calls it once.
	 */
	public final void initView() {
		
		mFirebaseAnalytics.setCurrentScreen(this, MainActivity.class.getSimpleName(),"Player");
		
		TabbedFragmentLollipop.MyPagerAdapter.Builder adapterBuilder = new TabbedFragmentLollipop.MyPagerAdapter.Builder();
		adapterBuilder.addTab(DataFragment.getTab("Activity"));
        adapterBuilder.addTab(new TabbedFragmentLollipop.MyPagerAdapter.FragmentGetter("Workout") {
            @Override public Fragment getInstance() {
                return WorkoutGraphFragment.newInstance();
            }
        });
		tabbedFragment = TabbedFragmentLollipop.newInstance(this, adapterBuilder, true);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.container_view, tabbedFragment);

		transaction.commit();
	}

	/**
	 * Decodes the gear drawable lazily at inSampleSize 4, which divides each dimension by 4 (a
	 * 400×400 source gives about 100×100, one sixteenth of the pixels). It then copies the result
	 * into an RGB_565 bitmap, at 2 bytes per pixel with no alpha channel, and keeps only the copy.
	 * It decodes again if the cached bitmap was recycled.
	 */
	public Bitmap getGearBitmap() {
		if (this.gearBitmap == null || this.gearBitmap.isRecycled()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.gear_med, options);

			Bitmap editBitmap = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas();
			canvas.setBitmap(editBitmap);
			Paint color = new Paint();
			color.setFilterBitmap(true);
			canvas.drawBitmap(temp, 0, 0, color);
			// The full-format decode is freed at once; only the 565 copy is cached.
			temp.recycle();
			this.gearBitmap = editBitmap;
		}
		return this.gearBitmap;
	}

	/** Called when the activity is first created. */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come first: onResume and initView both use mFirebaseAnalytics.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		this.setContentView(R.layout.activity_main);

		// The blur and panel views are bound before initView and the resume-workout check, both of
		// which may show panels.
		blur = findViewById(R.id.blur);

        playerDiscardConfirm = findViewById(R.id.player_confirm_layout);
        playerSaveDiscardOptions = findViewById(R.id.player_save_discard_layout);
        playerNewActivityOptions = findViewById(R.id.player_new_activity_layout);
        playerOverwriteActivityOptions = findViewById(R.id.player_overwrite_activity_layout);
		playerResumeWorkoutOptions = findViewById(R.id.player_resume_workout_layout);

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LayoutTransition transition = new LayoutTransition();
		transition.setDuration(500);

		container = findViewById(R.id.container_view);
		container.setLayoutTransition(transition);

        // Lock gesture: press and hold for 100 ms (a short vibration confirms it), then drag
        // upward more than 300 px in total to toggle the lock. A quick tap never toggles it.
        final TextView lockButton = findViewById(R.id.lock);
        if (lockButton != null) {
            lockButton.setOnTouchListener(new View.OnTouchListener() {
                // Much shorter than the platform long-press delay; the hold only has to separate a
                // deliberate press from a stray touch.
                private int LONG_PRESS_TIMEOUT = 100;
                Handler h = new Handler(Looper.getMainLooper());

                // 0 = idle
                // 1 = touched, waiting for the long press
                // 2 = long press detected, waiting for movement
                // 3 = dragging
                // 4 = released after a long press
                int state = 0;
                Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Only advances to state 2 if the finger is still down in state 1, so a release
                // before the timeout (state 0) cancels the long press even though the runnable
                // still fires.
                Runnable onLongPress = new Runnable() {
                    @Override
                    public void run() {
                        if (state == 1) {
                            if (vb != null) {
                                vb.vibrate(100);
                            }
                            state = 2;
                        }
                    }
                };

                float dragY = 0;
                float touchY = -1;
                boolean locked = false;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Removes any pending long-press check from an earlier touch, then
                            // resets the drag so each press starts from zero.
                            h.removeCallbacks(onLongPress);
                            state = 1;

                            h.postDelayed(onLongPress, LONG_PRESS_TIMEOUT);
                            touchY = -1;
                            dragY = 0;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // State 4 stays until the next ACTION_DOWN, and because it is above 0
                            // the listener keeps returning true.
                            if (state > 1) {
                                state = 4;
                            } else {
                                state = 0;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The first move after the long press only enters dragging and records
                            // touchY; only later moves add to dragY. Screen Y grows downward, so
                            // an upward drag is negative: moves from 500 to 420, 340, 260 and 180
                            // sum to -320 and toggle the lock.
                            if (state == 2) {
                                state = 3;
                            } else if (state == 3) {
                                dragY += (motionEvent.getY() - touchY);
                                if (dragY < -300) {
                                    locked = !locked;
                                    if (locked) {
										lockButton.setText("{fa-lock}");
                                    } else {
										lockButton.setText("{fa-unlock-alt}");
                                    }
                                    setLocked(locked);
                                    if (vb != null) {
                                        vb.vibrate(100);
                                    }
                                    // Resetting to idle means one drag toggles at most once.
                                    // Returning early skips the touchY update, which no longer
                                    // matters.
                                    state = 0;
                                    return true;
                                }
                            }
                            // Also runs in states 0 and 1, so touchY always holds the last
                            // position before dragging begins.
                            touchY = motionEvent.getY();
                            break;
                    }
                    // Consumes the event while a gesture is in progress or while locked, so the
                    // button's default touch handling is skipped in those cases.
                    return state > 0 || locked;
                }
            });
        }

		// Runs after the views are bound, so the pager goes into the already configured container.
		initView();

		// Each acknowledged event creates a fresh MediaPlayer and releases it on completion, so
		// overlapping events play separately and no player is kept.
		mPbEventListener = new NewPbEventListener() {
			@Override
			public void onEvent(NewPbEvent event) {
				if(event.ack()) {
					MediaPlayer mp = MediaPlayer.create(MainActivity.this.getApplicationContext(), R.raw.woohoo);
					mp.setOnCompletionListener(MediaPlayer::release);
					mp.start();
				}
			}
		};

		// If a workout is loaded but not yet started, the resume panel is offered; doResumeWorkout
		// checks the same condition before starting it.
		ShiftController.request(this, new ShiftController.ICallback() {
			@Override public void on_available(ShiftController controller) {
				WorkoutMeasurement currentWorkout = controller.getFatigueMeasurement().getCurrentWorkout();
				if (!currentWorkout.isEmpty() && !currentWorkout.isStarted()) {
					doShowResumeWorkoutOptions(playerResumeWorkoutOptions);
				}
			}
		});
		// Log upload is triggered on every creation of the activity.
		Database.uploadLogs();
	}

	/**
	 * Called from the lock gesture with the toggled state.
	 */
	public void setLocked(boolean locked) {
	    this.container.setLocked(locked);
    }

    /**
     * Live notification subscription, held between onStart and onStop.
     */
    public Disposable notificationDisposable;

	/**
	 * Replaces the fragment of the current tab, keeping the tab's title.
	 */
	public void replaceCurrentTab(TabbedFragmentLollipop.MyPagerAdapter.FragmentGetter fragmentGetter) {
		if (this.tabbedFragment != null) {
			if (this.tabbedFragment.viewPager != null) {
				if (this.tabbedFragment.viewPager.getAdapter() != null) {
					if (this.tabbedFragment.viewPager.getAdapter() instanceof TabbedFragmentLollipop.MyPagerAdapter) {
						TabbedFragmentLollipop.MyPagerAdapter adapter = (TabbedFragmentLollipop.MyPagerAdapter) this.tabbedFragment.viewPager.getAdapter();
						String oldTitle = adapter.getFragmentGetterTitle(this.tabbedFragment.viewPager.getCurrentItem());
						fragmentGetter.setTitle(oldTitle);
						adapter.replace(fragmentGetter);
					}
				}
			}
		}
	}

	/**
	 * Same guards as replaceCurrentTab, but the getter keeps its own title.
	 */
	public void replace(TabbedFragmentLollipop.MyPagerAdapter.FragmentGetter fragmentGetter) {
		if (this.tabbedFragment != null) {
			if (this.tabbedFragment.viewPager != null) {
				if (this.tabbedFragment.viewPager.getAdapter() != null) {
					if (this.tabbedFragment.viewPager.getAdapter() instanceof TabbedFragmentLollipop.MyPagerAdapter) {
						TabbedFragmentLollipop.MyPagerAdapter adapter = (TabbedFragmentLollipop.MyPagerAdapter) this.tabbedFragment.viewPager.getAdapter();
						adapter.replace(fragmentGetter);
					}
				}
			}
		}
	}

	/**
	 * Order matters. An open panel is closed first, which also cancels any pending
	 * discard-and-start-new. Then the tabbed fragment may consume the back press. Then a detected
	 * activity triggers the save/discard choice. Only when none of these apply does the main
	 * service stop and the activity finish.
	 */
	@Override public void onBackPressed() {
		if (blur.getVisibility() == View.VISIBLE) {
            startNewActivityOnDiscard.set(false);
            doHideSaveDiscardOptions(playerSaveDiscardOptions);
            return;
        } else if (tabbedFragment != null && tabbedFragment.back()) {
			// The tabbed fragment handled the back press.
		} else if (MyApplication.activityIsDetected(getApplicationContext())) {
            // if an activity is ready to save then disambiguate between saving, discarding and canceling
            doShowSaveDiscardOptions(playerSaveDiscardOptions);
		} else {
            MyApplication.stopMainService(getApplicationContext());
            super.onBackPressed();
			finish();
		}
	}

	/**
	 * Returns false when there is no tabbed fragment, otherwise whatever its back() reports.
	 */
	public boolean backTab() {
		boolean result = false;
		if (tabbedFragment != null) {
			result = tabbedFragment.back();
		}
		return result;
	}

	/**
	 * Android calls this only for configuration changes the activity declares it handles;
	 * notifying the adapter lets it rebuild its pages for the new configuration instead of the
	 * activity being recreated.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Make sure we notify the viewPager's adapter, so that it can configure itself:
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

		if (viewPager != null) {
		    TabbedFragmentLollipop.MyPagerAdapter adapter = (TabbedFragmentLollipop.MyPagerAdapter) viewPager.getAdapter();
		    if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override public void onStart() {
		super.onStart();

        // The blur samples the content root and stays static (auto-update off) until a doShowXxx
        // method turns updates on.
        View decorView = getWindow().getDecorView();
        // The root layout ViewGroup is the blur source
        blur.setupWith((ViewGroup) decorView.findViewById(android.R.id.content))
                .setBlurRadius(25.0f)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setFrameClearDrawable(decorView.getBackground())
                .setBlurAutoUpdate(false);

        // Disposes any earlier subscription before subscribing again, so one activity never holds
        // two.
        if (notificationDisposable != null) {
            notificationDisposable.dispose();
            notificationDisposable = null;
        }


        MyApplication.request(getApplicationContext(), new ICallback<MyApplication>() {
            // Items may arrive on any thread; posting to the main looper keeps setNotification's
            // view work on the UI thread.
            Handler h = new Handler(Looper.getMainLooper());
            @Override public void onResult(Exception e, MyApplication myApplication) {
                notificationDisposable = myApplication.notificationSubject.subscribe(new Consumer<NotificationItem>() {
                    @Override
                    public void accept(final NotificationItem item) throws Throwable {
                        h.post(new Runnable() {
                            @Override public void run() {
                                setNotification(item.message, item.color);
                            }
                        });

                    }
                });
            }
        });
	}

	/**
	 * Stops blur refresh and unsubscribes, so notifications posted while this screen is stopped
	 * are not shown by it.
	 */
	@Override public void onStop() {
		super.onStop();
		blur.setBlurAutoUpdate(false);
		if (notificationDisposable != null) {
            notificationDisposable.dispose();
		    notificationDisposable = null;
        }
	}
	
	/**
	 * Frees the cached gear bitmap, detaches the personal-best listener and stops the main service
	 * whenever the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (gearBitmap != null) {
			gearBitmap.recycle();
		}

		if (mPbEventListener != null) {
			mPbEventListener.unregister();
		}
        MyApplication.stopMainService(getApplicationContext());
	}

	@Override public void onPause() {
		super.onPause();
	}

	/**
	 * Opens FragmentLauncherActivity with fragment key 2, starting it only once the main service
	 * is available.
	 */
	public void goToSettings(View view) {
		final Intent intent = new Intent(getBaseContext(), FragmentLauncherActivity.class);
		intent.putExtra(FragmentLauncherActivity.KEY_FRAGMENT,2);
		intent.putExtra("Source", "Service");
		startWithService(this, intent);
	}

	/**
	 * take(1) limits this to the first MainService emission, so the activity is started at most
	 * once. The subscription is made before startMainService is called. MainThread.run moves
	 * startActivity onto the UI thread, because the emission may come from elsewhere.
	 */
	public static void startWithService(final Activity activity, final Intent intent) {
		MyApplication.request(activity.getApplicationContext(), new ICallback<MyApplication>() {
			@Override public void onResult(Exception e, MyApplication application) {
				application.mainService.take(1).subscribe(new Consumer<MainService>() {
					@Override public void accept(MainService mainService) throws Throwable {
						MainThread.run(new Runnable() {
							@Override public void run() {
								activity.startActivity(intent);
							}
						});
					}
				});
				MyApplication.startMainService(activity.getApplicationContext());
			}
		});
	}

    /**
     * When the blur is hidden, the panel is set to full opacity at once and the blur fades in from
     * 0 with live updates on. When the blur is already shown, only the panel fades in, because
     * doShowDiscardConfirmation may have left it at alpha 0.
     */
    public void doShowSaveDiscardOptions(View view) {
		playerDiscardConfirm.setVisibility(View.INVISIBLE);
		playerOverwriteActivityOptions.setVisibility(View.INVISIBLE);
		playerNewActivityOptions.setVisibility(View.INVISIBLE);
		playerResumeWorkoutOptions.setVisibility(View.INVISIBLE);
        playerSaveDiscardOptions.setVisibility(View.VISIBLE);

        if (blur.getVisibility() == View.INVISIBLE) {
            playerSaveDiscardOptions.setAlpha(1);
            blur.setAlpha(0);
            blur.setBlurAutoUpdate(true);
            blur.setVisibility(View.VISIBLE);
            blur.animate().alpha(1);
        } else {
            playerSaveDiscardOptions.animate().alpha(1);
        }
    }

    /**
     * Same show logic as doShowSaveDiscardOptions, applied to the resume-workout panel.
     */
    public void doShowResumeWorkoutOptions(View view) {
		playerDiscardConfirm.setVisibility(View.INVISIBLE);
		playerOverwriteActivityOptions.setVisibility(View.INVISIBLE);
		playerNewActivityOptions.setVisibility(View.INVISIBLE);
		playerSaveDiscardOptions.setVisibility(View.INVISIBLE);
		playerResumeWorkoutOptions.setVisibility(View.VISIBLE);

        if (blur.getVisibility() == View.INVISIBLE) {
			playerResumeWorkoutOptions.setAlpha(1);
            blur.setBlurAutoUpdate(true);
            blur.setAlpha(0);
            blur.setVisibility(View.VISIBLE);
            blur.animate().alpha(1);
        } else {
			playerResumeWorkoutOptions.animate().alpha(1);
        }
    }

    /**
     * Swaps the save/discard panel for the confirmation panel; the blur stays up. The swap happens
     * in the end action, after the fade-out, so the two panels never show together.
     */
    public void doShowDiscardConfirmation(View view) {
        playerSaveDiscardOptions.animate().alpha(0).withEndAction(new Runnable() {
            @Override public void run() {
                playerSaveDiscardOptions.setVisibility(View.INVISIBLE);
                playerDiscardConfirm.setVisibility(View.VISIBLE);
                playerDiscardConfirm.animate().alpha(1);
            }
        });
    }

    /**
     * Set by doShowDiscardAndStartNewConfirmation, cleared on cancel or back and read-and-cleared
     * in doConfirmDiscard, so one confirmation starts at most one new activity.
     */
    public AtomicBoolean startNewActivityOnDiscard = new AtomicBoolean(false);

    /**
     * Marks that confirming the discard should start a new activity, then moves from the overwrite
     * panel to the confirmation panel; the save/discard fade-out it triggers is harmless when that
     * panel is already invisible.
     */
    public void doShowDiscardAndStartNewConfirmation(View view) {
		startNewActivityOnDiscard.set(true);

		doShowDiscardConfirmation(view);

        playerOverwriteActivityOptions.animate().alpha(0).withEndAction(new Runnable() {
            @Override public void run() {
                playerOverwriteActivityOptions.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Panels disappear at once while the blur fades out. Visibility and auto-update only change at
     * the end of the fade, so the blur still reads as VISIBLE until then. Panel alpha is left as
     * it is; the doShowXxx methods reset it.
     */
    public void doHideSaveDiscardOptions(View view) {
        blur.animate().alpha(0).withEndAction(new Runnable() {
            @Override public void run() {
                blur.setVisibility(View.INVISIBLE);
                blur.setBlurAutoUpdate(false);
            }
        });
        playerDiscardConfirm.setVisibility(View.INVISIBLE);
        playerSaveDiscardOptions.setVisibility(View.INVISIBLE);
		playerNewActivityOptions.setVisibility(View.INVISIBLE);
		playerResumeWorkoutOptions.setVisibility(View.INVISIBLE);
        playerOverwriteActivityOptions.setVisibility(View.INVISIBLE);
    }

    /**
     * The deletion is only requested and is not waited for. getAndSet reads and clears the flag in
     * one step, so a confirmation starts a new activity at most once; without the flag the service
     * stops and the screen closes.
     */
    public void doConfirmDiscard(View view) {
        doHideSaveDiscardOptions(view);

        MyApplication.request(getBaseContext(), new ICallback<MyApplication>() {
            @Override public void onResult(Exception e, MyApplication myApplication) {
                myApplication.deleteActivity();
            }
        });

		if (startNewActivityOnDiscard.getAndSet(false)) {
			this.doStartNewActivity(view);
		} else {
			MyApplication.stopMainService(getApplicationContext());
            finish();
		}
    }

    /**
     * Clears the discard-and-start-new request before returning to the session.
     */
    public void doCancelDiscard(View view) {
        startNewActivityOnDiscard.set(false);
        doResume(view);
    }

    /**
     * Closes the panels and steps the tabbed fragment back once.
     */
    public void doResume(View view) {
        doHideSaveDiscardOptions(view);
		backTab();
    }

    /**
     * Finalizes the activity through Receiver, which shows a progress bar, then stops the service
     * and closes the screen.
     */
    public void doSave(View view) {
        doHideSaveDiscardOptions(view);
		Receiver.finalizeWithProgressBar(this);
        MyApplication.stopMainService(getApplicationContext());
        finish();
    }

	/**
	 * Closes the panels and puts the workout picker in place of the current tab.
	 */
	public void doStartNewWorkout(View view) {
        doHideSaveDiscardOptions(view);
	    showWorkoutSelectionTabs(true);
	}

	/**
	 * Starts a new activity of the selected type (which also closes the panels), then shows the
	 * workout picker.
	 */
	public void doStartNewWorkoutNewActivity(View view) {
		doStartNewActivity(view);
		showWorkoutSelectionTabs(true);
	}

	/**
	 * Seeded with the primary activity type by initSpinner and updated by onItemSelected; the
	 * start, continue and discard handlers pass it to Receiver.updateActivityType. It stays null
	 * until a spinner is initialised.
	 */
	public String selectedActivityType = null;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		MainActivity.this.selectedActivityType = (String) parent.getItemAtPosition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}

	/**
	 * Reuses an existing adapter instead of building a new one. Selects the entry equal to the
	 * primary activity type, or index 0 if that type is absent or null: with entries [A, B, C] and
	 * primary type B, the selection is 1. The listener is attached after the programmatic
	 * selection.
	 */
	public final void initSpinner(Spinner spinner) {
		if (spinner == null) return;

		ArrayAdapter arrayAdapter;
		if (spinner.getAdapter() == null) {
			arrayAdapter = Receiver.getActivityTypeSelectionArrayAdapter(this.getApplicationContext(), R.layout.spinner_item, R.id.text1);
			spinner.setAdapter(arrayAdapter);
		} else {
			arrayAdapter = (ArrayAdapter) spinner.getAdapter();
		}
		spinner.setSelection(0);
		String primaryActivityType = Receiver.getPrimaryActivityType();
		selectedActivityType = Receiver.getPrimaryActivityType();
		if (primaryActivityType != null) {
			for (int i = 0; i < arrayAdapter.getCount(); i++) {
				String activity = (String) arrayAdapter.getItem(i);
				if (activity != null && activity.equals(primaryActivityType)) {
					spinner.setSelection(i);
					break;
				}
			}
		}
		spinner.setOnItemSelectedListener(this);
	}

	/**
	 * If an activity is already started, the save/discard panel is shown so the user decides what
	 * happens to it; otherwise the new-activity panel is shown. Whichever panel is chosen gets its
	 * spinner initialised, and a panel without one is fine because initSpinner accepts null.
	 */
	public void doShowNewActivityOptions(View view) {
		playerDiscardConfirm.setVisibility(View.INVISIBLE);
		playerSaveDiscardOptions.setVisibility(View.INVISIBLE);
		playerOverwriteActivityOptions.setVisibility(View.INVISIBLE);
		playerNewActivityOptions.setVisibility(View.INVISIBLE);
		playerResumeWorkoutOptions.setVisibility(View.INVISIBLE);
		ViewGroup newLayoutOptions;
		if (MyApplication.isFitActivityStarted(getBaseContext())) {
			newLayoutOptions = playerSaveDiscardOptions;
		} else {
			newLayoutOptions = playerNewActivityOptions;
		}
		Spinner spinner = newLayoutOptions.findViewById(R.id.activity_type_spinner);
		initSpinner(spinner);
		newLayoutOptions.setVisibility(View.VISIBLE);
		if (blur.getVisibility() == View.INVISIBLE) {
			newLayoutOptions.setAlpha(1);
			blur.setBlurAutoUpdate(true);
			blur.setAlpha(0);
			blur.setVisibility(View.VISIBLE);
			blur.animate().alpha(1);
		} else {
			newLayoutOptions.animate().alpha(1);
		}
	}

    /**
     * Applies the chosen type, then asks the application for a new session of the primary type
     * inside the same activity.
     */
    public void doContinueCurrentActivity(View view) {
		Receiver.updateActivityType(selectedActivityType);
		MyApplication.request(view.getContext(), new ICallback<MyApplication>() {
			@Override
			public void onResult(Exception e, MyApplication app) {
				app.newSession(Receiver.getPrimaryActivityType());
			}
		});
        doHideSaveDiscardOptions(view);
    }

	/**
	 * Applies the chosen type first, so the callback's getPrimaryActivityType sees the user's
	 * choice.
	 */
	public void doStartNewActivity(View view) {
		Receiver.updateActivityType(selectedActivityType);
		MyApplication.request(view.getContext(), new ICallback<MyApplication>() {
			@Override
			public void onResult(Exception e, MyApplication app) {
				app.startActivity(Receiver.getPrimaryActivityType());
			}
		});
		doHideSaveDiscardOptions(view);
	}

    /**
     * Finalizes the current activity, then requests a new one of the chosen type once
     * MyApplication is available.
     */
    public void doSaveAndStartNew(View view) {
		Receiver.updateActivityType(selectedActivityType);
        Receiver.finalizeWithProgressBar(view.getContext());
		MyApplication.request(view.getContext(), new ICallback<MyApplication>() {
			@Override public void onResult(Exception e, MyApplication myApplication) {
				myApplication.startActivity(Receiver.getPrimaryActivityType());
			}
		});
        doHideSaveDiscardOptions(view);
    }

	/**
	 * Deletion, the yellow "Session cleared." notice and the new activity all run in one callback,
	 * so they happen in that order.
	 */
	public void doDiscardAndStartNew(View view) {
		Receiver.updateActivityType(selectedActivityType);
		MyApplication.request(view.getContext(), new ICallback<MyApplication>() {
			@Override public void onResult(Exception e, MyApplication application) {
				// Clear FIT activity.
				application.deleteActivity();
				postNotification(application, "Session cleared.", Util.resolveColor(application,R.color.flatYellow));
				application.startActivity(Receiver.getPrimaryActivityType());
			}
		});

		doHideSaveDiscardOptions(view);
	}

	/**
	 * Repeats the loaded-and-unstarted check from onCreate, so an already running workout is not
	 * started twice.
	 */
	public void doResumeWorkout(View view) {
		doHideSaveDiscardOptions(view);
		ShiftController.request(this, new ShiftController.ICallback() {
			@Override public void on_available(ShiftController controller) {
				WorkoutMeasurement currentWorkout = controller.getFatigueMeasurement().getCurrentWorkout();
				if (!currentWorkout.isEmpty() && !currentWorkout.isStarted()) {
					currentWorkout.start();
				}
			}
		});
	}

	/**
	 * Replaces the current tab with a new tab containing two tabs [Selected, All].
	 * The "All" tab contains a workout selection fragment; selecting a workout there
	 * shows it in the "Selected" tab.
	 */
	public void showWorkoutSelectionTabs(final boolean show) {
		// The getter runs only when the adapter builds the page. One WorkoutDetailsFragment is
		// shared by both inner tabs. The one-element array lets the "All" listener reach the pager
		// that is created after it; selections before that assignment are ignored.
		replaceCurrentTab(new TabbedFragmentLollipop.MyPagerAdapter.FragmentGetter() {
			@Override public Fragment getInstance() {
				final TabbedFragmentLollipop.MyPagerAdapter.Builder builder = new TabbedFragmentLollipop.MyPagerAdapter.Builder();
				final WorkoutDetailsFragment workoutDetailsFragment = WorkoutDetailsFragment.newInstance();
				builder.addTab(new TabbedFragmentLollipop.MyPagerAdapter.FragmentGetter("Selected") {
					@Override public Fragment getInstance() {
						return workoutDetailsFragment;
					}
				});
				final TabbedFragmentLollipop[] lollipops = {null};
				// The "All" tab is added to the builder only from inside ShiftController's
				// callback.
				ShiftController.request(MainActivity.this, new ShiftController.ICallback() {
					@Override public void on_available(ShiftController controller) {
						builder.addTab(new TabbedFragmentLollipop.MyPagerAdapter.FragmentGetter("All") {
							@Override public Fragment getInstance() {
								WorkoutSelectionFragment fragment = WorkoutSelectionFragment.newInstance("All");
								fragment.setOnWorkoutSelectedListener(new ICallback<Workout>() {
									@Override public void onResult(Exception e, Workout workout) {
										if (lollipops[0] != null) {
											workoutDetailsFragment.setWorkout(workout);
											// After the details fragment receives the workout, the
											// pager switches to its first tab, "Selected", to show
											// it.
											lollipops[0].selectFirstTab();
										}
									}
								});
								return fragment;
							}
						});
					}
				});
				lollipops[0] = TabbedFragmentLollipop.newInstance(MainActivity.this, builder, false);
				return lollipops[0];
			}
		});
	}

	/**
	 * Returns true without adding any menu items.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
