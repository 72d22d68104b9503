/*
 * Shows a line's itinerary or legend text on a scrolling screen. onCreate reads the BusLine under
 * "LINHA" and the query type under "TIPO_CONSULTA", which defaults to 0. It sets the title and a
 * subtitle of line number and name, then showContent loads the text from the matching DAO into one
 * TextView. A banner ad follows the activity's pause, resume and destroy.
 */
package com.solmeren.transportepublico.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.dao.ItineraryDao;
import com.solmeren.transportepublico.dao.LegendDao;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.model.Itinerary;
import com.solmeren.transportepublico.model.Legend;

public class ScrollingActivity extends AppCompatActivity {

    /**
     * 0 selects the itinerary and 1 the legend; the value is read from the intent in onCreate.
     */
    private int queryType = 0;

    private BusLine line = null;

    private Itinerary content;

    private TextView contentText;

    private AdView adView;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        contentText = (TextView) findViewById(R.id.tvTexto);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        fab.setVisibility(View.GONE);


        line = (BusLine)getIntent().getSerializableExtra("LINHA");
        queryType = getIntent().getIntExtra("TIPO_CONSULTA",0);

        // Any non-zero type gets the legend title, while showContent only fills text for 0 and 1.
        // A type of 2, for example, shows the legend title and leaves the text as the layout set
        // it.
        if(queryType == 0){
            getSupportActionBar().setTitle(getResources().getString(R.string.itinerario));
            getSupportActionBar().setSubtitle(line.getLineNumber()+" - "+line.getLineName());
        }else {
            getSupportActionBar().setTitle(getResources().getString(R.string.legendas));
            getSupportActionBar().setSubtitle(line.getLineNumber()+" - "+line.getLineName());
        }

        // Together these show the up arrow, and onOptionsItemSelected turns its android.R.id.home
        // click into finish.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        showContent();

        // The banner is created after the content is shown, and createBanner is called on the
        // result of init.
        adView = AdManager.getInstance().init(this).createBanner(this,R.string.banner_legendas);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Check if the clicked item is the 'home' button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds a new DAO on each call and reads its result's text directly, so the DAO must return
     * an object for this line.
     */
    private void showContent(){

        switch (queryType){
            case 0:
                ItineraryDao itineraryDao = new ItineraryDao(this);
                content = itineraryDao.getItinerary(line);
                contentText.setText(content.getLocation());
                break;

            case 1:
                LegendDao legendDao = new LegendDao(this);
                Legend legend = legendDao.getLegend(line);
                contentText.setText(legend.getText());
                break;


        }

    }
}
