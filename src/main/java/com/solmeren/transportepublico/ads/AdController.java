/*
 * Contract for placing a banner on a screen and showing an interstitial ad before opening an
 * intent.
 */
package com.solmeren.transportepublico.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdView;

public interface AdController {

    public AdView createBanner(Activity activity, int idConfig);

    public void showInterstitial(Intent intent);
}
