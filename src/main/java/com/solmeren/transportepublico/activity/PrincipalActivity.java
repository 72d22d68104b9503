/*
 * Main screen: a searchable list of bus lines with a navigation drawer, a banner ad and analytics.
 * onCreate requests ad consent, sets up ads, location permissions, the toolbar, the list and the
 * drawer, then fills the list through an empty search. The search box calls loadLines on each
 * change or submit, which asks LineDao for matches and swaps in a new adapter. A tap on a line
 * opens the operating-days screen with the line as the "LINHA" extra, and a long press toggles it
 * as a favourite. The menu and drawer open other screens, start a schedule download or show the
 * consent form.
 */
package com.solmeren.transportepublico.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solmeren.applicationevaluation.ui.AppEvaluation;
import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.adapter.LinhaAdapter;
import com.solmeren.transportepublico.analitics.AppAplication;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.consent.ConsentManager;
import com.solmeren.transportepublico.dao.LineDao;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.database.DatabaseDownloader;
import com.solmeren.transportepublico.util.ActivityHelper;
import com.solmeren.transportepublico.util.AppUtils;
import com.solmeren.transportepublico.util.CompartilharFull;
import com.solmeren.transportepublico.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrincipalActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener,LinhaAdapter.LinhaClickListener {

    private Tracker tracker;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LinhaAdapter lineAdapter;
    private LineDao lineDatabase;
    /**
     * Holds the latest search result; loadLines overwrites it with whatever the DAO returns, null
     * included.
     */
    private List<BusLine> lines = new ArrayList<>();
    private AdView adView;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Both location permissions are requested together from onCreate with request code 0.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_principal);
        // Consent is requested before the ad manager is initialised and the banner is created
        // below.
        final ConsentManager consentManager = ConsentManager.getInstance(this);
        consentManager.requestConsent();

        AdManager.getInstance().init(this);
        adView = AdManager.getInstance().createBanner(this, R.string.banner_home);
        PermissionUtil.requestPermissions(this,0,permissions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.linhas));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.app_name));


        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        recyclerView.setHasFixedSize(true);
        // A grid of one column lays the lines out as a single vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        lineDatabase = new LineDao(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        }
        });
        fab.hide();


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Google Analitics
        tracker = ((AppAplication) getApplication()).getTracker(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // loadLines needs recyclerView and lineDatabase set above, and trackInstall needs the
        // tracker, so these calls stay after that setup.
        loadLines("");
        trackInstall();
        AppEvaluation.init(this,savedInstanceState,getResources().getString(R.string.app_name));
        updateGdprMenu();
    }

    /**
     * Hides the consent item in the drawer unless the consent manager reports the user as in the
     * EEA or of unknown location. Any exception is only logged, so a failure here leaves the item
     * visible and does not stop onCreate.
     */
    private void updateGdprMenu() {
        try {
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            Menu menu = navigationView.getMenu();
            MenuItem gdprItem = menu.findItem(R.id.nav_gdpr);
            ConsentManager consentManager = ConsentManager.getInstance(this);
            if (!consentManager.isInEeaOrUnknown()) {
                gdprItem.setVisible(false);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    private void showGdprForm() {
        ConsentManager consentManager = ConsentManager.getInstance(this);
        consentManager.forceConsentRequest();
    }

    @Override
    protected void onPause() {
        // The banner may be null, so each lifecycle hook checks it; pausing happens before
        // super.onPause, and resuming after super.onResume.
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
        // The banner is destroyed before the activity itself.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sends one Analytics event on every onCreate, not only on first install. The action joins the
     * app version, the word " País " and the default locale's country code, and the label is
     * fixed.
     */
    private void trackInstall() {

        String versao = AppUtils.getVersion(this);
        String pais = Locale.getDefault().getCountry();

        HitBuilders.EventBuilder builderInstall = new HitBuilders.EventBuilder().setCategory("Data Instalação")
                .setAction(versao+" País "+pais).setLabel("Abertura do aplicativo");
        tracker.send(builderInstall.build());

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.principal, menu);
        MenuItem searchViewMenuItem = menu.findItem(R.id.action_search);


        // The search view gets this activity as its listener, so typing drives onQueryTextChange
        // and with it loadLines.
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchViewMenuItem);
        mSearchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_favoritos:
                startActivity(new Intent(this, FavoritoActivity.class));
                break;

            // Asks before downloading: only the positive button starts DatabaseDownloader, and the
            // negative button just closes the dialog.
            case R.id.action_update:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Atualização de Horários");
                alert.setMessage("Deseja atualizar os horários agora?");
                alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        new DatabaseDownloader(PrincipalActivity.this, true);
                    }
                });
                alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.create().show();

                break;
        }

        // Every item, whether handled above or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent intent = null;
        // Cases that open a screen only set intent, and the rest act directly. The drawer is then
        // closed for every item, and the intent is started only if one was set.
        int id = item.getItemId();

        switch (id){
            case R.id.nav_favoritos:
                intent = new Intent(this, FavoritoActivity.class);
                break;

            case R.id.nav_por_empresa:
                intent = new Intent(this, EmpresaActivity.class);
                break;

            case R.id.nav_atualizar_horarios:
                new DatabaseDownloader(this, true);
                break;

            case R.id.nav_compartilhar:

                // The share screen takes its title, subject and body text from string resources
                // under these extra keys.
                intent = new Intent(this, CompartilharFull.class);
                intent.putExtra("TITLE", getResources().getString(R.string.compartilhar_app_title));
                intent.putExtra("SUBJECT", getResources().getString(R.string.compartilhar_app_subject));
                intent.putExtra("TEXT", getResources().getString(R.string.compartilhar_app_text));



                break;

            case R.id.nav_avaliar:
                // The store link is built from this app's own package name.
                String linkAvaliacao = "https://play.google.com/store/apps/details?id="+getPackageName();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkAvaliacao));
                break;

            case R.id.nav_feedback:
                AppEvaluation.showEvaluation(this, 3F, getResources().getString(R.string.app_name));
                break;

            case R.id.nav_outros_app:
                String linkOutrosApp = "https://play.google.com/store/apps/developer?id=Example+Developer";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkOutrosApp));
                break;

            case R.id.nav_facebook:
                String urlFacebook = "https://www.facebook.com/Example-Developer/";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFacebook));
                break;

            case R.id.nav_privacidade:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.url_privacidade)));
                break;

            case R.id.nav_gdpr:
                showGdprForm();
                break;

            case android.R.id.home:
                finish();
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        if(intent != null) {
            startActivity(intent);
        }
        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    /**
     * Runs a LineDao search for the query and replaces the adapter with a new one bound to the
     * result, with this activity as click listener. A null result keeps the previous adapter and
     * list on screen. Since this runs on every change to the search text, each typed character
     * starts a new database search.
     */
    private void loadLines(String query){
        lines = lineDatabase.searchLines(query);

        if(lines != null){
            lineAdapter = new LinhaAdapter(this, lines);
            lineAdapter.setListener(this);
            recyclerView.setAdapter(lineAdapter);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        loadLines(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        loadLines(newText);
        return true;
    }


    @Override
    public void onItemClick(View view, int position, BusLine line) {
        // The line goes as the serializable "LINHA" extra, the same key the map and text screens
        // read.
        Intent intent = new Intent(this,DiasOperacaoActivity.class);
        intent.putExtra("LINHA",line);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, BusLine line) {

          // A positive count from toggleFavorite means the change was stored. The message then
          // follows the line's favourite flag as read after the toggle, with 0 meaning removed and
          // any other value added, and the list is redrawn to show the new state.
          if(lineDatabase.toggleFavorite(line) > 0) {

              if(line.getFavorite() == 0){
                  Toast.makeText(this, getResources().getString(R.string.removido_favorito), Toast.LENGTH_LONG).show();
              }else{
                  Toast.makeText(this, getResources().getString(R.string.adcionado_favorito), Toast.LENGTH_LONG).show();
              }

              lineAdapter.notifyDataSetChanged();
          }


          // Reported on every long press, whether or not the toggle succeeded.
          ActivityHelper.onUserAction(this);

    }
}
