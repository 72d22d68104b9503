package com.solmeren.transportepublico.util;

import android.app.Activity;

import com.solmeren.transportepublico.ads.AdManager;

public class ActivityHelper {

    /**
     * A cada ação do usuário, dá ao AdManager a chance de mostrar um intersticial.
     */
    public static void onUserAction(Activity activity) {
        // init runs on each call so the manager works with whichever activity is current.
        AdManager.getInstance().init(activity).showInterstitial(null);
    }
}
