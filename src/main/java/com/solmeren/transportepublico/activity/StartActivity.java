/*
 * Splash screen that fades in the logo and then decides where to go. With no "INSTALADO" value
 * stored, it starts the database download and shows the progress in this screen's bar and text.
 * Otherwise it opens the main list and finishes itself, so Back does not return here.
 */
package com.solmeren.transportepublico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.database.DatabaseDownloader;
import com.solmeren.transportepublico.util.AppUtils;

public class StartActivity extends AppCompatActivity {

    private ProgressBar progressBar;

    private TextView infoText;

    private ImageView logo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screean);
        getSupportActionBar().hide();

        infoText = (TextView) findViewById(R.id.tvInfo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        logo = (ImageView)findViewById(R.id.ivLogo);

        // load the animation
        Animation animFadeIn = AnimationUtils.loadAnimation(this,
                R.anim.splash_animation);
        // start the animation
        logo.startAnimation(animFadeIn);
        startDelayed();
    }

    private void startDelayed() {
        // Even a zero delay posts the check to the main thread's queue, so it runs after onCreate
        // returns rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        }, 0);
    }

    private void openNextScreen() {

        // 0 is the default, so a missing value counts as not installed.
        int versaoInstalada = AppUtils.getInt(this,"INSTALADO",0);
        if(versaoInstalada == 0) {
            new DatabaseDownloader(this, progressBar, infoText);
        }else if(AppUtils.getInt(this,"INSTALADO",1) == 0){
            new DatabaseDownloader(this, true);
        }else{
            startActivity(new Intent(this, PrincipalActivity.class));
            finish();
        }
    }

}
