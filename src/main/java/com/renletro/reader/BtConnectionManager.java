/*
 * Keeps one process-wide manager that listens for Android connectivity broadcasts, holds the
 * reader configuration and server list, and stores a server index in shared preferences.
 * initialize either creates the instance or swaps in a new context, then registers the
 * connectivity receiver; shutdown unregisters it and unbinds the auth service. When the receiver
 * sees a connected network it zeroes lastCheckTime and lastRetryTime and notifies lock, which
 * unregisterReceiver also notifies after setting pending. The static appContext is read by the
 * registration, preference and unregister methods; while it is null those steps are skipped and
 * getServerIndex returns 0.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BtConnectionManager {
      
	private static String TAG = "ReaderManagerService";
	private static BtConnectionManager instance;
	private static Context appContext;
	private List<Server> servers = new ArrayList<Server>();
	private boolean pending = true;
	protected boolean initialized;
	private Object lock = new Object();
	/**
	 * 24 hours in milliseconds (24 * 3,600,000 = 86,400,000); shortInterval below is 30 minutes
	 * (30 * 60,000 = 1,800,000).
	 */
	private long checkInterval = 24*3600000L;
	private long shortInterval = 30*60000L;
	private long lastCheckTime = 0;
	private long lastRetryTime = 0;
	private ReaderConfig config;
	private Comparator<Server> serverComparator = null;
	private BtConnectionManager(Context context, ReaderConfig config) {
		appContext = context;
		this.config = config;
		// Orders servers ascending by getCount, so a server with count 2 sorts before one with
		// count 5 (2 - 5 = -3).
		serverComparator = new Comparator<Server>() {

			@Override
			public int compare(Server v1, Server v2) {

				return compareByCount(v1, v2);

			}

			public int compareByCount(Server v1, Server v2) {
				return v1.getCount() - v2.getCount();
			}
		};
	}
	
	public static BtConnectionManager getInstance() {
		if (instance == null) {
			// Built with a null context, so no receiver is registered and preference access is
			// skipped until initialize or setContext supplies one.
			createInstance(null);
		}
		return instance;
	}
	
	public static BtConnectionManager initialize(Context context) {
		if (instance == null) {
			createInstance(context);
			instance.registerReceiver();
		} else {
			// On a repeat call the existing instance keeps its state; only the static context
			// changes and the receiver is registered on it.
			setContext(context);
			instance.registerReceiver();
		}
		return instance;
	}

	public static void setContext(Context context) {
		appContext = context;
	}

	private static void createInstance(Context context) {

		instance = new BtConnectionManager(context, new ReaderConfig());
		instance.setInitialized(true);
		// Starting the log writer here via setTag means any path that creates the instance also
		// starts logging.
		DebugLog.setTag("");
		
		
	}
	
	private boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}

		ConnectivityManager nw = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = nw.getActiveNetworkInfo();
		// A network counts only if an active one exists, reports available and is connected.
		if (activeNetwork == null || !activeNetwork.isAvailable()) {
			return false;
		}

		return activeNetwork.isConnected();
	}

	
	
	public static void shutdown(){
		try {
			instance.unregisterReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    // In finally so the auth service is unbound even when unregistering throws.
		    ReaderUtil.INSTANCE.unbindAuthService(appContext);
		}
	}
	private void unregisterReceiver() {
		try {
			// Sets pending and wakes one thread waiting on lock, so a waiter can notice the
			// shutdown.
			pending = true;
			if (appContext != null) {
				appContext.unregisterReceiver(connectivityReceiver);
			}
			synchronized (lock) {
				lock.notify();
			}

		} catch (IllegalArgumentException e) {
			Logger2.warn(TAG, "Receiver not registered");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void registerReceiver(){
		if (appContext != null) {
			try {
				IntentFilter filter = new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION);
				appContext.registerReceiver(connectivityReceiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (context == null) {
				return;
			}
			try {
				if (isNetworkAvailable(context)) {
					// Clears both timestamps before waking a thread waiting on lock.
					lastCheckTime = 0;
					lastRetryTime = 0;
					synchronized (lock) {
						lock.notify();

					}
				}
			} catch (Exception e) {
				Logger2.error(TAG, e.getMessage());
			}

		}
	};

	public BtConnectionManager setConfig(ReaderConfig config) {
		this.config = config;
		return this;
	}

	public BtConnectionManager setEndpoint(String deviceName, int connectionType) {
		// Changes the current config in place through its chained setters rather than replacing
		// it.
		config.setDeviceName(deviceName).setConnectionType(connectionType);
		return this;
	}

	public void saveServerIndex(int nextIndex) {
		if (appContext != null) {
			Logger2.info(TAG, "" + nextIndex);
			SharedPreferences prefs = appContext.getSharedPreferences(
					"READERMANAGER_SERVER_LIST", 0);
			SharedPreferences.Editor e = prefs.edit();
			e.putInt("SERVER_INDEX", nextIndex);
			e.commit();
		}
	}

	public void setInitialized(boolean b) {
		this.initialized=b;
	}

	public void stopListening() {
		if (appContext != null) {
			try {
				IntentFilter filter = new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION);
				// Any exception, such as the receiver not being registered, is dropped without
				// logging.
				appContext.unregisterReceiver(connectivityReceiver);
			} catch (Exception e) {

			}
		}

	}

	public List<Server> getServers() {
		// Returns the live list, so callers' changes affect the manager.
		return servers;
	}

	public ReaderConfig getConfig() {
		return config;
	}

	public int getServerIndex() {
		int index = 0;
		try {
			if (appContext != null) {
				SharedPreferences prefs = appContext.getSharedPreferences(
						"READERMANAGER_SERVER_LIST", 0);

				index = prefs.getInt("SERVER_INDEX", 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Returning from finally yields 0 whenever the context is null or reading fails.
			return index;
		}
	}

}
