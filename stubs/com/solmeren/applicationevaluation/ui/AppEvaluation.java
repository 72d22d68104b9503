/*
 * Replacement for the maker's library com.solmeren.applicationevaluation (not fetched): init counts the app's
 * starts and asks for a rating at the fifth; showEvaluation is a small rating dialog, and a rating at or above
 * the given stars opens the app's store page.
 */
package com.solmeren.applicationevaluation.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;

public class AppEvaluation {

    static final int STARTS_BEFORE_ASKING = 5;

    public static void init(Activity activity, Bundle savedInstanceState, String appName) {
        if (savedInstanceState != null) {
            return; // the screen was recreated: not a new start
        }
        SharedPreferences preferences = activity.getSharedPreferences("AppEvaluation", Context.MODE_PRIVATE);
        int starts = preferences.getInt("STARTS", 0) + 1;
        preferences.edit().putInt("STARTS", starts).apply();
        if (starts == STARTS_BEFORE_ASKING) {
            showEvaluation(activity, 4F, appName);
        }
    }

    public static void showEvaluation(final Activity activity, final float stars, String appName) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1F);
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage("Gostou do aplicativo? Deixe sua avaliação.")
                .setView(ratingBar)
                .setPositiveButton("Avaliar", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (ratingBar.getRating() >= stars) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    }
                })
                .setNegativeButton("Agora não", null)
                .show();
    }
}
