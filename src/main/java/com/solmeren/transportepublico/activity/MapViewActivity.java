/*
 * Shows a bus line's map page inside a full-screen WebView. onCreate reads the BusLine passed
 * under the "LINHA" extra, takes its map URL and hands it to loadMap. loadMap installs a client
 * that keeps navigation inside the view and covers loading with a progress dialog, applies the
 * zoom and viewport settings, then starts the load. The WebView is destroyed together with the
 * activity.
 */
package com.solmeren.transportepublico.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.model.BusLine;

public class MapViewActivity extends AppCompatActivity {

    private WebView webView;
    private BusLine linha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        getSupportActionBar().hide();

        this.webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setGeolocationEnabled(true);
        //enabling JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        // The extra must be present, because a missing one leaves linha null and the next line
        // then throws.
        linha = (BusLine) getIntent().getSerializableExtra("LINHA");

        String mapUrl = linha.getMapUrl();

        System.out.println("URL MAPA "+mapUrl);

        loadMap(mapUrl);

    }


    private void loadMap(String mapUrl) {

        // The client is installed before loadUrl at the end, so the first page's callbacks already
        // reach it.
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires for each resource, so the null check makes the first one
                // create and show the dialog and later ones leave it alone.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MapViewActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    progressDialog.dismiss();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport lets the page lay out at its own width and then zoom
        // out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(mapUrl);
    }


    @Override
    protected void onDestroy() {
        // destroy releases the WebView's resources before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
