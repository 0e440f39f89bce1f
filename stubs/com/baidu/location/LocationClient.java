/*
 * Stand-in for the Baidu location SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the fix of the system property baidu.location ("lat,lng,radius,address", bd09ll) once started, again
 * every scan span while started; without the property there is no fix.
 */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String setting = System.getProperty("baidu.location");
            if (!started || setting == null) {
                return;
            }
            String[] parts = setting.split(",", 4);
            // The numbers are passed on as written, with no conversion to the coordinate type the
            // option may ask for, unlike the SDK, which returns its fixes in the option's
            // coordinate type.
            BDLocation location = new BDLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                    Float.parseFloat(parts[2]), option.needAddress && parts.length > 3 ? parts[3] : null);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
