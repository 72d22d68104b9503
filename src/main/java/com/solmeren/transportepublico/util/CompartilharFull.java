/*
 * Forwards its "SUBJECT" and "TEXT" extras to a plain-text share chooser titled by "TITLE", then
 * finishes immediately, so it leaves no screen of its own behind.
 */
package com.solmeren.transportepublico.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CompartilharFull extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = getIntent();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, extras.getStringExtra("SUBJECT"));
        send.putExtra(Intent.EXTRA_TEXT, extras.getStringExtra("TEXT"));
        startActivity(Intent.createChooser(send, extras.getStringExtra("TITLE")));
        finish();
    }
}
