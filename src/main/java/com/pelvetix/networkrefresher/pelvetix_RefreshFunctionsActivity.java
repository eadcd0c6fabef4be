/*
 * Runs a screen with three buttons that restart the device's network connections. The Wi-Fi button
 * turns Wi-Fi off and back on 5000 ms later. The other two buttons both cut the mobile radio,
 * bounce Wi-Fi and mobile data, and switch the radio back on 9000 ms later. Radio and data
 * switching goes through reflection on the objects behind ConnectivityManager and
 * TelephonyManager, with the route picked by SDK level. All timing runs through one Handler and
 * single status Runnable instances, which are removed before each post. On newer SDKs a signal
 * strength listener shortens the status sequence and posts success, or a 70000 ms timeout reports
 * failure.
 */
package com.pelvetix.networkrefresher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vallarel.VallaRelService;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Acts as its own ad listener; onAdLoaded is the only ad callback with a body.
 */
public class pelvetix_RefreshFunctionsActivity extends android.support.v7.app.AppCompatActivity implements InterstitialAdListener {

	/*
	 * Network refresh or resetting code
	 */

	@SuppressWarnings({ "rawtypes", "unchecked" })
    public static void toggleMobileRadio(final Context context, final boolean enabled) {
        // Switches the mobile radio through reflection, choosing the route by SDK level. Up to
        // KITKAT_WATCH it reads the ConnectivityManager's private mService field and calls
        // setRadio on that object; on later levels it calls getITelephony on the TelephonyManager
        // and then setRadioPower. Both routes pass the negation of enabled, so true turns the
        // radio off. Each listed reflection exception is printed and swallowed, so the caller gets
        // no sign that nothing changed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Field iConnectivityManagerField = null;
            try {
                // Class.forName on the runtime class name gives the concrete class, and
                // getDeclaredField finds only fields declared on that exact class, not inherited
                // ones.
                iConnectivityManagerField = Class.forName(cm.getClass().getName()).getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                // setRadio is looked up on the class of the object held in mService, not on
                // ConnectivityManager itself.
                Object iConnectivityManager = iConnectivityManagerField.get(cm);
                Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());

                Method[] methods = iConnectivityManagerClass.getDeclaredMethods();
                // The log lists the names of every declared method of that class, and this happens
                // even when the setRadio lookup below fails.
                for(Method method : methods)
                    Log.d("methods", method.getName());

		Method setRadio = iConnectivityManagerClass.getDeclaredMethod("setRadio", int.class, boolean.class);
                setRadio.setAccessible(true);
                // With enabled true this passes false as the second argument; the first argument
                // is fixed at 0.
                setRadio.invoke(iConnectivityManager, 0, !enabled);

            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }


        } else {

            try {
                TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                Method getITelephonyMethod = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("getITelephony");
                // setAccessible lets the reflective call go through even when the method is not
                // public.
                getITelephonyMethod.setAccessible(true);
                Object ITelephonyStub = getITelephonyMethod.invoke(telephonyService);
                Class ITelephonyClass = Class.forName(ITelephonyStub.getClass().getName());
                Method setRadioPower = ITelephonyClass.getDeclaredMethod("setRadioPower", boolean.class);
                setRadioPower.setAccessible(true);
                // Negated as in setRadio above: enabled switches the radio off, disabled back on.
                if (enabled)
                    setRadioPower.invoke(ITelephonyStub, false);
                else
                    setRadioPower.invoke(ITelephonyStub, true);

            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // A null stub from getITelephony shows up as a NullPointerException at getClass
                // and is swallowed like the other exceptions.
                e.printStackTrace();
            }

        }
    }

	/**
	 * Maps 1 to enabled true, which toggleMobileRadio turns into radio off, and any other value,
	 * such as the 0 from RestoreRadioTask, to radio on. It uses the context field set in
	 * initViews, so it must not run before onCreate.
	 */
	private void applyRadioState(int state) {
		try {
			 boolean enabled = state == 1;
		     toggleMobileRadio(context,enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Calls setMobileDataEnabled(enable) reflectively on the ConnectivityManager's mService
	 * object; unlike toggleMobileRadio, enable is passed unchanged. The service object found here
	 * is also stored in serviceObject, replacing whatever an earlier call stored.
	 */
	private void setMobileData(Context context, boolean enable) {
		final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class conmanClass = null;
		try {
			conmanClass = Class.forName(conman.getClass().getName());
			Field connectivityManagerField = conmanClass.getDeclaredField("mService");
			connectivityManagerField.setAccessible(true);

			serviceObject = connectivityManagerField.get(conman);
			Class serviceObjectClass = Class.forName(serviceObject.getClass().getName());

			Method setMobileDataEnabledMethod = serviceObjectClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(serviceObject, enable);

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by refreshMobileData when SDK_INT is GINGERBREAD or lower. It gets the telephony stub
	 * through getITelephony and calls its no-argument enableDataConnectivity or
	 * disableDataConnectivity. The context parameter is not read; the TelephonyManager comes from
	 * this activity.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
    private void setDataConnectivity(Context context, boolean enable) {

		TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		Class telServiceClass = null;
		Method getITelephonyMethod = null;

		try {
			telServiceClass = Class.forName(telephonyService.getClass().getName());
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			getITelephonyMethod = telServiceClass.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			Object ITelephonyStub = getITelephonyMethod.invoke(telephonyService);

			Class ITelephonyClass = Class.forName(ITelephonyStub.getClass().getName());

			Method enable_method = null;

			// enable only picks the method name, so both directions share the invoke below; a
			// class lacking the chosen name ends in the NoSuchMethodException catch.
			if (enable)
				enable_method = ITelephonyClass.getDeclaredMethod("enableDataConnectivity");
			else
				enable_method = ITelephonyClass.getDeclaredMethod("disableDataConnectivity");

			enable_method.setAccessible(true);
			enable_method.invoke(ITelephonyStub);

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

android.support.v7.app.ActionBar supportActionBar;
boolean notifyEnabled = false;
	Typeface titleTypeface;
	/**
	 * Read from the MyPref preferences in initViews, which overwrites the defaults set in
	 * initFields.
	 */
	private boolean hasRated, closeAuto, wantNotification ;
	/**
	 * resetTask is posted by scheduleResetFlag and, when run, only clears its own pending copies;
	 * enableFlagTask sets canRun back to true.
	 */
	Runnable resetTask, enableFlagTask;
	/**
	 * Created once in initFields. removeCallbacks matches Runnables by identity, so reusing these
	 * instances is what lets a later remove find an earlier post.
	 */
	private Runnable wifiListTask, findingBestNetworkTask, timeoutTask,
			restoreRadioTask, stoppingTask, gettingStatusTask,
			findingStatusTask, settingOperatorTask, successTask,
			finishTask, finalSuccessTask, stopConnectionTask,settingSsidTask;
	/**
	 * Starts from the numused preference, default 1, and grows by two per startRefresh: once in
	 * startRefresh and once in refreshMobileData, so 1 becomes 3.
	 */
	private int refreshCount;
	Handler handler;
	/**
	 * Preference keys assigned in initFields, which must run before prefs are read with them.
	 */
	public String numUsedKey, hasRatedKey, wantNotifKey, closeAutoKey;
	private String prefsName;
	private SharedPreferences prefs;
	private TelephonyManager telephony;
	PhoneStateListener phoneListener;
	private TextView statusText;
	TextView toolbarTitle;
	/**
	 * Last service object found by setMobileData; null until that method runs.
	 */
	Object serviceObject;
	RelativeLayout wifiLayout,mobileDataLayout, allRefreshLayout;
	ImageView refreshIcon;
	boolean canRun;
	Animation.AnimationListener animationListener;
	private InterstitialAd interstitialAd;
	/**
	 * Set to this in initViews; applyRadioState and the Wi-Fi and connectivity lookups read it, so
	 * they depend on initViews having run.
	 */
	Context context=null;

	/**
	 * Builds the screen in a fixed order. The layout comes first so findViewById works, and the
	 * typeface comes before setupToolbar because the toolbar title uses it. initFields runs before
	 * the preference reads because it assigns prefsName and the keys those reads need. The ad
	 * starts loading here, and the click listeners are attached last.
	 */
	private void initViews(){
		setContentView(R.layout.pelvetix_activity_refresh_functions);
		context=this;
		titleTypeface=Typeface.createFromAsset(getAssets(), FontAssets.appFontPath);
		setupToolbar();
		loadInterstitialAd();
		// Read here and again before each notification, so the setting is re-checked on every
		// refresh.
		notifyEnabled = NotificationPrefs.getBooleanPreference("NOTIFICATION", this);
		wifiLayout = (RelativeLayout)findViewById(R.id.refresh_rel_wifirefresh);
		mobileDataLayout = (RelativeLayout)findViewById(R.id.refresh_rel_mobiledatarefresh);
		allRefreshLayout = (RelativeLayout)findViewById(R.id.refresh_rel_allrefresh);
		refreshIcon =(ImageView)findViewById(R.id.refresh_img_refresh);
		initFields();
		prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
		// A missing numused entry gives 1, replacing the 0 that initFields set just before.
		refreshCount = prefs.getInt(numUsedKey, 1);
		hasRated = prefs.getBoolean(hasRatedKey, false);
		closeAuto = prefs.getBoolean(closeAutoKey, false);
		wantNotification = prefs.getBoolean(wantNotifKey, false);
		statusText =(TextView) findViewById(R.id.progtext);
		// Created here but only registered by startRefresh, for LISTEN_SIGNAL_STRENGTHS.
		phoneListener = new SignalStrengthListener();
		telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Attached to each rotation animation; all three callbacks are empty, so the end of an
		// animation triggers nothing.
		animationListener =new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		};

		wifiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// With Wi-Fi off, only a toast is shown and no tasks are posted.
				if(wifiManager.isWifiEnabled()){
				  refreshWifi();
				}else {
					com.pelvetix.networkrefresher.ToastHelper.showToast(pelvetix_RefreshFunctionsActivity.this,"Please enable WiFi first...");
				}

			}
		});

		// This button and the all-refresh button both run the same startRefresh.
		mobileDataLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    startRefresh();
			}
		});

		allRefreshLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    startRefresh();
			}
		});

	}



	/**
	 * Handler() binds to the looper of the calling thread, here the main thread from onCreate, so
	 * every posted task runs on the UI thread and may touch views. Each task is created once here,
	 * and the preference fields get defaults that initViews replaces right after.
	 */
	private void initFields() {
		handler = new Handler();
		serviceObject = null;
		prefsName = "MyPref";
		hasRated = false;
		wantNotification = false;
		closeAuto = false;
		numUsedKey = "numused";
		hasRatedKey = "hasrated";
		wantNotifKey = "wantnotif";
		closeAutoKey = "closeauto";
		refreshCount = 0;
		enableFlagTask = new EnableFlagTask();
		canRun = true;
		restoreRadioTask = new RestoreRadioTask();
		stoppingTask = new StoppingStatusTask();
		findingStatusTask = new FindingStatusTask();
		gettingStatusTask = new GettingStatusTask();
		settingOperatorTask = new SettingOperatorStatusTask();
		successTask = new SuccessStatusTask();
		finishTask = new FinishActivityTask();
		finalSuccessTask = new FinalSuccessTask();
		stopConnectionTask = new StopConnectionStatusTask();
		findingBestNetworkTask = new FindingBestNetworkTask();
		wifiListTask = new WifiListStatusTask();
		settingSsidTask = new SettingSsidStatusTask();
		// Fires 70000 ms into a mobile refresh unless cancelCallbacks removed it first, which the
		// signal listener does. It re-enables the buttons. If the status text is not the success
		// message, it drops any pending success, stops the listener and shows status_fail2 from
		// JELLY_BEAN_MR1 on, or status_fail1 below.
		timeoutTask = new Runnable() {

			@Override
			public void run() {

				enableButtonsAndStop();
				// The success text is rebuilt from the two string parts around the current
				// operator name, exactly as SuccessStatusTask writes it, so the match holds only
				// if the operator name has not changed.
				if (!statusText
						.getText()
						.equals(getResources().getString(
								R.string.status_success_part1)
								+ " "
								+ getOperatorName()
								+ " "
								+ getResources().getString(
                                R.string.status_success_part2))) {
					handler.removeCallbacks(successTask);
					telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						statusText.setText(R.string.status_fail2);
					else
						statusText.setText(R.string.status_fail1);

				}

				// The task is already running, so this removes only a second pending copy;
				// cancelCallbacks then clears the other mobile-flow tasks.
				handler.removeCallbacks(timeoutTask);
				cancelCallbacks();
			}
		};

		// Posted 1000 ms after each enableButtonsAndStop; when run it only removes pending copies
		// of itself.
		resetTask = new Runnable() {

			@Override
			public void run() {
				handler.removeCallbacks(resetTask);
			}
		};

	}

	/**
	 * Refreshes the WiFi and mobile data connections and schedules the status updates.
	 */
	private void startRefresh() {
		// Timeline of one refresh from the tap. Status messages appear at 200, 4000, 7000 and
		// 17000 ms, and the mobile radio, switched off at the tap by applyRadioState(1), is switched
		// back on by applyRadioState(0) at 9000 ms. The run ends with the 70000 ms timeout when the
		// signal listener is used, or with a fixed success message at 29000 ms when it is not.
		boolean wifiOn=false;
		// refreshMobileData counts again, so one tap adds two.
		refreshCount++;
		// The buttons stay disabled until enableButtonsAndStop runs from SuccessStatusTask,
		// FinalSuccessTask or timeoutTask.
		disableButtonsAndAnimate();
		applyRadioState( 1 );

		// check if wifi is connected or connecting
		ConnectivityManager connector = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null, hence the null check before reading the state.
		NetworkInfo wifiNetwork = connector.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && (wifiNetwork.getState() == NetworkInfo.State.CONNECTED
				|| wifiNetwork.getState() == NetworkInfo.State.CONNECTING)) {

			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			// setWifiEnabled only requests the change; the matching setWifiEnabled(true) below
			// follows in the same call, with no wait in between.
			wifiManager.setWifiEnabled(false);
			wifiOn = true;
		}


		// set a delayed task to switch the mobile radio back on
		handler.postDelayed(restoreRadioTask, 9000);

		// if wifi was on, enable it again to connect to other
		// networks
		if (wifiOn) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(true);
		}

		// When mobile data is connected or connecting, this turns it off and posts turning it back
		// on 2000 ms later.
		refreshMobileData();

		int sdkVersion = android.os.Build.VERSION.SDK_INT;

		if (sdkVersion >= Build.VERSION_CODES.ECLAIR_MR1) {
			// From ECLAIR_MR1 on, the listener can cut the schedule short and post successTask,
			// and it unregisters itself after a usable reading.
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}

		// schedule the status messages
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				handler.removeCallbacks(stoppingTask);
				handler.postDelayed(stoppingTask, 200);
			} else if (i == 1) {
				handler.removeCallbacks(gettingStatusTask);
				handler.postDelayed(gettingStatusTask, 4000);
			} else if (i == 2) {
				handler.removeCallbacks(findingStatusTask);
				handler.postDelayed(findingStatusTask, 7000);
			} else if (i == 3) {
				handler.removeCallbacks(settingOperatorTask);
				handler.postDelayed(settingOperatorTask, 17000);
			}
		}

		if (sdkVersion >= Build.VERSION_CODES.ECLAIR_MR1) {
			// terminate the operation if we are still running after the time
			// lapse
			handler.postDelayed(timeoutTask, 70000);
		} else {
			// give success feedback after some time to user
			handler.postDelayed(finalSuccessTask, 29000);
		}

		// Re-read at each refresh instead of relying on the value from initViews.
		notifyEnabled = NotificationPrefs.getBooleanPreference("NOTIFICATION", this);
		if(notifyEnabled){
			VallaRelService.showNotification(context);
		}

	}





	/**
	 * Do the work required to refresh Wifi connections.
	 */
	private void refreshWifi() {

		// Final so the delayed Runnable below uses the same manager.
		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi goes off before the status messages, which start 200 ms later.
		wifiManager.setWifiEnabled(false);
		disableButtonsAndAnimate();
		// schedule the status messages
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				handler.removeCallbacks(stopConnectionTask);
				handler.postDelayed(stopConnectionTask, 200);
			} else if (i == 1) {
				handler.removeCallbacks(wifiListTask);
				handler.postDelayed(wifiListTask, 4000);
			} else if (i == 2) {
				handler.removeCallbacks(findingBestNetworkTask);
				handler.postDelayed(findingBestNetworkTask, 7000);
			} else if (i == 3) {
				handler.removeCallbacks(settingSsidTask);
				handler.postDelayed(settingSsidTask, 17000);
			}
		}

		// Wi-Fi comes back on 5000 ms later, posted like the status messages so the screen stays
		// responsive in between.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// At 5000 ms Wi-Fi is switched on and the buttons are enabled again, while the
				// 7000 and 17000 ms status messages are still pending and appear afterwards.
				wifiManager.setWifiEnabled(true);
				enableButtonsAndStop();
				notifyEnabled = NotificationPrefs.getBooleanPreference("NOTIFICATION", pelvetix_RefreshFunctionsActivity.this);
				if(notifyEnabled){
					VallaRelService.showNotification(context);
				}
			}
		}, 5000);
	}

	private void onRefreshStarted() {
	}

	/**
	 * Called from enableButtonsAndStop; resetTask runs 1000 ms later.
	 */
	private void scheduleResetFlag() {
		handler.postDelayed(resetTask, 1000);
	}


	/**
	 * Do the work required to refresh mobile data connections.
	 */
	private void refreshMobileData() {
		// This is the second increment of a startRefresh tap.
		refreshCount++;
		// Runs even though startRefresh already disabled the buttons, so the rotation animation is
		// started again.
		disableButtonsAndAnimate();
		try {
			ConnectivityManager connector = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo(TYPE_MOBILE) may return null; the resulting NullPointerException
			// lands in the catch below and nothing is toggled.
			if (connector.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
					|| connector.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING) {

				// Mobile data comes back on 2000 ms later, posted so the click does not block.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
					// Above GINGERBREAD, data goes through setMobileData on the
					// ConnectivityManager side; at or below it, through setDataConnectivity on the
					// telephony side. Both turn data off now and post the turn-on.
					setMobileData(this, false);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setMobileData(pelvetix_RefreshFunctionsActivity.this, true);
						}
					}, 2000);
				} else {
					setDataConnectivity(this, false);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setDataConnectivity(pelvetix_RefreshFunctionsActivity.this, true);
						}
					}, 2000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	// _______________________________ INNER TASK CLASS __________

	class EnableFlagTask implements Runnable {

		/**
		 * Sets canRun back to true; this instance is created in initFields.
		 */
		@Override
		public void run() {
			canRun = true;


		}

	}

	class SettingSsidStatusTask implements Runnable {
        /**
         * Last Wi-Fi status message, posted at 17000 ms. The SSID stays empty when no network is
         * active or the active one is not connected. The connected check looks at any active
         * network, not only Wi-Fi, and the SSID is then read from WifiManager's current
         * connection.
         */
        @Override
		public void run() {

			String ssid = "";
			ConnectivityManager cw = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cw.getActiveNetworkInfo();
			if (ni == null) {
				// There are no active networks.
			} else if (ni.isConnected()) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo connected = wifiManager.getConnectionInfo();
				if (connected != null)
					ssid = connected.getSSID();
			}

			statusText.setText(getResources().getString(
					R.string.status_setting_part1)
					+ " "
					+ ssid + " " + getResources().getString(R.string.status_setting_part2));
			handler.removeCallbacks(settingOperatorTask);
		}
	}
	class WifiListStatusTask implements Runnable {

		/**
		 * Second Wi-Fi status message, posted at 4000 ms by refreshWifi.
		 */
		@Override
		public void run() {
			statusText.setText("Getting list of WiFi info...");
			handler.removeCallbacks(gettingStatusTask);
		}
	}

	class FindingBestNetworkTask implements Runnable {

		/**
		 * Third Wi-Fi status message, posted at 7000 ms by refreshWifi.
		 */
		@Override
		public void run() {
			statusText.setText("Finding best WiFi Network...");
			handler.removeCallbacks(findingStatusTask);
		}
	}
	

	class StoppingStatusTask implements  Runnable {

		/**
		 * A running Runnable is already off the queue, so removing itself only drops other pending
		 * copies; the same holds in the other status tasks.
		 */
		@Override
		public void run() {
			statusText.setText(R.string.status_stopping);
			handler.removeCallbacks(stoppingTask);
		}
	}

	class FindingStatusTask implements  Runnable {

		/**
		 * Posted at 7000 ms by startRefresh, or 4000 ms by the listener; the listener maps this
		 * text to step 3.
		 */
		@Override
		public void run() {
			statusText.setText(R.string.status_finding);
			handler.removeCallbacks(findingStatusTask);
		}
	}

	class GettingStatusTask implements  Runnable {

		/**
		 * Posted at 4000 ms by startRefresh, or 2000 ms by the listener; the listener maps this
		 * text to step 2.
		 */
		@Override
		public void run() {
			statusText.setText(R.string.status_getting);
			handler.removeCallbacks(gettingStatusTask);
		}
	}

	class SettingOperatorStatusTask implements  Runnable {

		/**
		 * Posted at 17000 ms, or 5000 ms after the listener fires; this text, with the operator
		 * name, maps to step 4.
		 */
		@Override
		public void run() {
			statusText.setText(getResources().getString(
					R.string.status_setting_part1)
					+ " "
					+ getOperatorName() + " " + getResources().getString(R.string.status_setting_part2));
			handler.removeCallbacks(settingOperatorTask);
		}
	}

	class SuccessStatusTask implements  Runnable {

		/**
		 * Posted only by the signal listener, 7000 or 25000 ms after a usable reading. It ends the
		 * mobile refresh with the success text that timeoutTask checks for.
		 */
		@Override
		public void run() {
			enableButtonsAndStop();
			statusText
					.setText(getResources().getString(
							R.string.status_success_part1)
							+ " "
							+ getOperatorName()
							+ " "
							+ getResources().getString(
									R.string.status_success_part2));
			handler.removeCallbacks(successTask);
		}
	}



	class StopConnectionStatusTask implements Runnable {

		@Override
		public void run() {
			statusText.setText("Stopping current connection...");
			handler.removeCallbacks(stoppingTask);
		}
	}

	/**
	 * Posted at 9000 ms by startRefresh; applyRadioState(0) passes enabled false, which turns the
	 * radio back on.
	 */
	class RestoreRadioTask implements Runnable {
		@Override
		public void run() {

			applyRadioState(0);
			handler.removeCallbacks(restoreRadioTask);
		}
	}

	/**
	 * Registered by startRefresh and unregistered after a reading that passes its threshold; the
	 * last GSM value is kept in the public signalStrength field.
	 */
	public class SignalStrengthListener extends PhoneStateListener {
		public int signalStrength;

		@SuppressLint("NewApi")
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// GSM readings use getGsmSignalStrength, where 99 means unknown; any value from 5 up
			// other than 99 counts as usable. For example, 4 or 99 is ignored and listening
			// continues, while 12 ends the wait.
			if (signalStrength.isGsm()) {
				this.signalStrength =  signalStrength.getGsmSignalStrength();
				int state = this.signalStrength;
				if (state >= 5 && state != 99) {

					try {
						// cancelCallbacks removes the pending status tasks and timeoutTask, so
						// from here only the schedule posted below decides the outcome, never the
						// timeout.
						cancelCallbacks();
						// The step is read back from the status text already on screen. The
						// setting text gives 4, finding gives 3, getting gives 2, and anything
						// else, including the stopping text, gives 0; 1 is never chosen.
						int currentStep = 0;
						if (statusText.getText().equals(
								getResources().getString(
										R.string.status_setting_part1)
										+ " "
										+ getOperatorName()
										+ " "
										+ getResources()
												.getString(
														R.string.status_setting_part2)))
							currentStep = 4;
						else if (statusText.getText().equals(
								getResources().getString(
										R.string.status_finding)))
							currentStep = 3;
						else if (statusText.getText().equals(
								getResources().getString(
										R.string.status_getting)))
							currentStep = 2;

						// reschedule the remaining status messages
						for (int i = currentStep; i < 4; i++) {
							// Only steps from currentStep up are posted, on a shorter clock. For
							// example, with the finding text showing, currentStep is 3, so only
							// settingOperatorTask is posted, at 5000 ms, and successTask at 7000
							// ms; with step 4 nothing is reposted.
							if (i == 0) {
								handler.removeCallbacks(stoppingTask);
								handler.postDelayed(stoppingTask, 100);
							} else if (i == 1) {
								handler.removeCallbacks(gettingStatusTask);
								handler.postDelayed(gettingStatusTask, 2000);
							} else if (i == 2) {
								handler.removeCallbacks(findingStatusTask);
								handler.postDelayed(findingStatusTask, 4000);
							} else if (i == 3) {
								handler.removeCallbacks(settingOperatorTask);
								handler.postDelayed(settingOperatorTask, 5000);
							}
						}

						// From step 0, all four messages are reposted between 100 and 5000 ms, so
						// success waits 25000 ms; from a later step it follows after 7000 ms.
						if (currentStep == 0) {
							handler.removeCallbacks(successTask);
							handler.postDelayed(successTask, 25000);
						} else {
							handler.removeCallbacks(successTask);
							handler.postDelayed(successTask, 7000);
						}

						// Stops the listener, so later readings do not rebuild the schedule.
						telephony.listen(phoneListener,
								PhoneStateListener.LISTEN_NONE);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// CDMA readings are skipped only when both values are weak: dBm below -95 and
				// Ec/Io below -130. For example, -100 with -140 returns and keeps listening, while
				// -100 with -120 goes on to the same rescheduling as the GSM branch.
				int level = signalStrength.getCdmaDbm();
				int ecNo = signalStrength.getCdmaEcio();
				if (level < -95 && ecNo < -130) {
					return;
				}
				try {
					cancelCallbacks();
					int currentStep = 0;
					if (statusText.getText().equals(
							getResources().getString(
									R.string.status_setting_part1)
									+ " "
									+ getOperatorName()
									+ " "
									+ getResources().getString(
											R.string.status_setting_part2)))
						currentStep = 4;
					else if (statusText.getText().equals(
							getResources().getString(R.string.status_finding)))
						currentStep = 3;
					else if (statusText.getText().equals(
							getResources().getString(R.string.status_getting)))
						currentStep = 2;

					// reschedule the remaining status messages
					for (int i = currentStep; i < 4; i++) {
						if (i == 0) {
							handler.removeCallbacks(stoppingTask);
							handler.postDelayed(stoppingTask, 100);
						} else if (i == 1) {
							handler.removeCallbacks(gettingStatusTask);
							handler.postDelayed(gettingStatusTask, 2000);
						} else if (i == 2) {
							handler.removeCallbacks(findingStatusTask);
							handler.postDelayed(findingStatusTask, 4000);
						} else if (i == 3) {
							handler.removeCallbacks(settingOperatorTask);
							handler.postDelayed(settingOperatorTask, 5000);
						}
					}

					if (currentStep == 0) {
						handler.removeCallbacks(successTask);
						handler.postDelayed(successTask, 25000);
					} else {
						handler.removeCallbacks(successTask);
						handler.postDelayed(successTask, 7000);
					}

					telephony.listen(phoneListener,
							PhoneStateListener.LISTEN_NONE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	class FinishActivityTask implements Runnable {

		@Override
		public void run() {
			handler.removeCallbacks(finishTask);
			finish();
		}
	}

	class FinalSuccessTask implements Runnable {

		/**
		 * Used instead of the listener and timeout below ECLAIR_MR1, posted at 29000 ms. It shows
		 * success whatever the signal, re-enables the buttons and clears the remaining mobile
		 * tasks; the LISTEN_NONE call is harmless for a listener that was never registered.
		 */
		@Override
		public void run() {
			enableButtonsAndStop();
			statusText
					.setText(getResources().getString(
							R.string.status_success_part1)
							+ " "
							+ getOperatorName()
							+ " "
							+ getResources().getString(
									R.string.status_success_part2));
			handler.removeCallbacks(finalSuccessTask);
			cancelCallbacks();
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}

	}

	/**
	 * The setting and success messages, and the text comparisons in timeoutTask and the listener,
	 * are all built from this name.
	 */
	public String getOperatorName() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkOperatorName();
	}

	/**
	 * Disabling the buttons and starting the animation sit in separate try blocks, so a failure in
	 * one still lets the other run.
	 */
	public void disableButtonsAndAnimate() {
		try {
			wifiLayout.setEnabled(false);
			mobileDataLayout.setEnabled(false);
			allRefreshLayout.setEnabled(false);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		try {
			// A new rotation animation is loaded on each call.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotation);
			anim.setAnimationListener(animationListener);
			refreshIcon.startAnimation(anim);
			onRefreshStarted();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Undoes disableButtonsAndAnimate and posts resetTask through scheduleResetFlag.
	 */
	public void enableButtonsAndStop() {
		try {
			wifiLayout.setEnabled(true);
			mobileDataLayout.setEnabled(true);
			allRefreshLayout.setEnabled(true);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		refreshIcon.clearAnimation();
		scheduleResetFlag();
	}

	/**
	 * Removes the mobile-flow status, timeout and success tasks. restoreRadioTask is not removed
	 * here, so the 9000 ms radio call still runs after a timeout or success. The Wi-Fi status
	 * tasks are also left in place.
	 */
	public void cancelCallbacks() {
		// Each removal has its own try, so one failure does not skip the removals after it.
		try {
			handler.removeCallbacks(stoppingTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			handler.removeCallbacks(gettingStatusTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			handler.removeCallbacks(findingStatusTask);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			handler.removeCallbacks(settingOperatorTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			handler.removeCallbacks(timeoutTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			handler.removeCallbacks(successTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			handler.removeCallbacks(finalSuccessTask);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Needs setContentView and titleTypeface first; the default action bar title is hidden, so
	 * only the custom toolbar_title text shows.
	 */
	private void setupToolbar(){
		Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
		toolbarTitle.setTypeface(titleTypeface);
		toolbarTitle.setText("Network Refresher");
		setSupportActionBar(actionBarToolbar);
		supportActionBar =getSupportActionBar();
		supportActionBar.setDisplayShowTitleEnabled(false);
		supportActionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The placement id comes from the mainfbint string resource; because this activity is the
	 * listener, onAdLoaded shows the ad as soon as loading finishes.
	 */
	private void loadInterstitialAd(){
		// Instantiate an InterstitialAd object.
		interstitialAd = new InterstitialAd(this, getString(R.string.mainfbint));
		// Set listeners for the Interstitial Ad
		interstitialAd.setAdListener(this);
		// Load ads into Interstitial Ads
		interstitialAd.loadAd();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup happens in initViews; no saved state is restored.
		initViews();
	}



	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The status tasks, the signal listener and the interstitial go with the screen. The radio,
	 * Wi-Fi and mobile data restores stay posted, so a refresh left midway still turns them back on.
	 */
	@Override
	protected void onDestroy() {
		cancelCallbacks();
		// The Wi-Fi status tasks are not covered by cancelCallbacks, so they are removed one by
		// one here.
		handler.removeCallbacks(stopConnectionTask);
		handler.removeCallbacks(wifiListTask);
		handler.removeCallbacks(findingBestNetworkTask);
		handler.removeCallbacks(settingSsidTask);
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		interstitialAd.destroy();
		super.onDestroy();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Show the ad
		if(interstitialAd!=null){
			// isAdLoaded is checked again before show, so a callback without a loaded ad shows
			// nothing.
			if(!interstitialAd.isAdLoaded()){
				return;
			}
			interstitialAd.show();
		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
}
