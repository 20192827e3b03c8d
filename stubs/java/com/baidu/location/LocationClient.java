package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Baidu's LocationClient, for running the app here: it stands for the device.
 * After start() it gives each registered listener, on the main thread, the last known location
 * of Android's LocationManager (GPS, else network) as a BDLocation. With no known location, or
 * without the location permission, it calls nothing.
 */
public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption;
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mStarted = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverLastKnownLocation();
            }
        });
    }

    /** Stops delivery; a fix not yet delivered is dropped. */
    public void stop() {
        mStarted = false;
    }

    private void deliverLastKnownLocation() {
        if (!mStarted) {
            return;
        }
        Location last = lastKnownLocation();
        if (last == null) {
            return;
        }
        BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
        for (BDLocationListener listener : mListeners) {
            // A listener may stop the client or unregister others while we deliver
            if (!mStarted) {
                return;
            }
            if (mListeners.contains(listener)) {
                listener.onReceiveLocation(location);
            }
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location location = lastKnownLocation(manager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lastKnownLocation(manager, LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    private static Location lastKnownLocation(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // no location permission
            return null;
        } catch (IllegalArgumentException e) {
            // no such provider on this device
            return null;
        }
    }
}
