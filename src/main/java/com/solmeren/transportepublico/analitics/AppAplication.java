/*
 * Application subclass that starts the Mobile Ads and Firebase SDKs when the process starts and
 * lazily creates one shared Analytics tracker.
 */
package com.solmeren.transportepublico.analitics;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.solmeren.transportepublico.R;

public class AppAplication extends Application {

    @Override public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        FirebaseApp.initializeApp(this);
    }

    /**
     * MultiDex is installed here because attachBaseContext runs before onCreate, so classes in
     * secondary dex files load before any SDK starts.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private Tracker tracker;

    /**
     * Gets the default {@link Tracker} for this {@link android.app.Application}.
     *
     * @return tracker
     */
    public synchronized Tracker getTracker(Context context) {
        // Only the first caller's context builds the tracker from global_tracker; later calls
        // return that same tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
