// Stand-in for the Baidu location SDK (not served): reports the fix that a run sets, or none.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    /** The fix that start() reports; null means no fix (type 62). Set by a run, e.g. a test. */
    private static BDLocation fix;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets the place that every client reports from now on. */
    public static void setFix(double latitude, double longitude, String country, String province, String city) {
        fix = new BDLocation(BDLocation.TYPE_GPS, latitude, longitude, country, province, city);
    }

    /** From now on every client reports no fix. */
    public static void clearFix() {
        fix = null;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Reports one location (the set fix, or none) to the listeners on the main looper. */
    public void start() {
        started = true;
        handler.post(this::report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = fix != null ? fix : new BDLocation(BDLocation.TYPE_SERVER_ERROR, Double.MIN_VALUE,
                Double.MIN_VALUE, null, null, null);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
