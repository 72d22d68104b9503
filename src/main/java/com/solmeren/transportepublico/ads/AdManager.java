/*
 * Process-wide singleton that places AdMob banners and paces one shared interstitial ad. init
 * stores the Context and prepares the interstitial, so it must run, with an Activity, before
 * createBanner or showInterstitial, which both rely on that Context. Every ad request is built
 * fresh by buildAdRequest, which reads the saved consent status each time, so a choice stored by
 * the consent screen applies to the next banner or interstitial load. showInterstitial either
 * shows a loaded ad and leaves navigation to the ad's close callback, or starts the intent at
 * once.
 */
package com.solmeren.transportepublico.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.util.AppUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AdManager implements AdController {

    private static AdManager instance;

    private static boolean initialized;
    private Context context;
    private Activity activity;
    /**
     * Intent to start once the shown interstitial is closed; it is replaced on every
     * showInterstitial call, including by null.
     */
    private Intent pendingIntent;
    /**
     * Wall-clock time in milliseconds of the last interstitial shown; the starting 0 lets the
     * first loaded ad show at once.
     */
    private long lastAdTime = 0;
    private boolean shouldShowAd = true;
    private HashMap<String, Object> extras = new HashMap<>();
    /**
     * Holds at most one banner, keyed by the Activity that created it.
     */
    private Map<Object, Object> adViews = new HashMap<>();
    private InterstitialAd interstitial = null;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Looks up the LinearLayout with id ads in the activity's layout and resolves idConfig as a
     * string resource that gives the ad unit id; the banner only enters that container once an ad
     * loads.
     */
    @Override public AdView createBanner(final Activity activity, final int idConfig) {
        this.activity = activity;
        LinearLayout parent = (LinearLayout) activity.findViewById(R.id.ads);
        return this.createAdView(activity, activity.getResources().getString(idConfig), parent);
    }

    @Override public void showInterstitial(Intent i) {
        this.pendingIntent = i;
        boolean displayed = false;
        try {
            // Shows only when an ad is loaded and more than 120000 ms (two minutes) have passed
            // since the last one; for example, a call 90 s after the previous ad skips it and
            // opens the intent directly.
            if (interstitial.isLoaded() && Calendar.getInstance().getTimeInMillis() - lastAdTime > 120000) {
                interstitial.show();
                displayed = true;
                lastAdTime = Calendar.getInstance().getTimeInMillis();
            }
        } catch (Exception e) {
            // Falls back to opening the activity directly.
        }
        // When the ad was shown, the interstitial's onAdClosed starts the same intent later
        // instead.
        if (!displayed && i != null) {
            context.startActivity(i);
        }
    }

    /**
     * The context must be an Activity, because it is cast for the interstitial; the same object
     * later starts intents and reads the consent preference.
     */
    public AdController init(final Context context) {
        this.context = context;
        this.loadInterstitialIfNeeded((Activity) context);
        return this;
    }

    private AdView createAdView(final Activity activity, final String adUnitId, final LinearLayout parent) {
        this.activity = activity;
        final Bundle extras = new Bundle();
        this.addConsentExtras(extras);
        final AdView adView = new AdView(this.activity);
        // Keeps only the current screen's banner; each screen destroys its own in onDestroy.
        this.adViews.clear();
        this.adViews.put(activity, adView);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);
        // The request carries the current consent extras; the listener set next moves the view
        // into parent when an ad arrives.
        adView.loadAd(this.buildAdRequest());
        adView.setAdListener(bannerListener(adView, parent));
        if (interstitial == null) {
            this.setupInterstitial(activity);
        }
        this.loadInterstitialIfNeeded(activity);
        return adView;
    }

    /**
     * Builds and loads the interstitial only while none exists; later loads happen after each
     * close in onAdClosed.
     */
    private void loadInterstitialIfNeeded(Activity activity) {
        if (interstitial == null) {
            this.setupInterstitial(activity);
        }
    }

    private void setupInterstitial(Activity activity) {
        if (interstitial == null) {
            // Prepare an intersitial as well in this step.
            interstitial = new InterstitialAd(activity);
            // The interstitial is created with the first Activity passed here and shared by every
            // later screen; its unit id comes from the banner_intersticial string resource.
            interstitial.setAdUnitId(activity.getResources().getString(R.string.banner_intersticial));
            interstitial.setAdListener(new AdListener() {
                // Preloads the next ad right after closing, then performs the navigation that
                // showInterstitial put off.
                @Override public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitial();
                    if (pendingIntent != null) {
                        context.startActivity(pendingIntent);
                    }
                }
            });
        }
        // Runs on every call, even when the interstitial already existed.
        loadInterstitial();
    }

    private void loadInterstitial() {
        interstitial.loadAd(this.buildAdRequest());
    }

    private AdListener bannerListener(final View view, final LinearLayout parent) {
        return new AdListener() {
            @Override public void onAdClosed() {
                super.onAdClosed();
            }

            // Clears the container and adds the banner only once an ad is available, so a failed
            // load leaves the container as it was.
            @Override public void onAdLoaded() {
                super.onAdLoaded();
                parent.removeAllViewsInLayout();
                parent.addView(view);
            }

            @Override public void onAdOpened() {
                super.onAdOpened();
            }

            @Override public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        };
    }

    private void addConsentExtras(Bundle extras) {
        // Reads the ordinal that ConsentManager saves under the same key; 0 is used when nothing
        // is saved, and any value other than the NON_PERSONALIZED ordinal is treated as
        // personalized.
        int pref = AppUtils.readInt(context, "KEY_ADMOB_CONSENT_STATUS", 0);
        if (pref == ConsentStatus.NON_PERSONALIZED.ordinal()) {
            // Non-Personalized ads, Pass this as extras.
            Log.i(this.getClass().getSimpleName(), "Loading Non Personalized ADS");
            // The AdMob npa extra set to 1 asks for non-personalized ads.
            extras.putString("npa", "1");
        } else {
            // Personalized ads
            Log.i(this.getClass().getSimpleName(), "Loading Personalized ADS");
        }
    }

    private AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        // Enhance adrequest => add automatic extras.
        this.addConsentExtras(extras);
        // The extras are registered for the AdMob adapter so the consent flag reaches the network;
        // a test device id is added to each request too.
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .addTestDevice("1CFDAF49209E88B2F58779BE5C505BBA")
                .build();
    }
}
