/*
 * Robolectric tests of the first start. With the local schedules server answering at database_url,
 * StartActivity downloads the database, shows the kilobytes received, stores INSTALADO as 2,
 * finishes, and its next screen lists the three sample lines. With no server, it still moves on to
 * PrincipalActivity, leaving INSTALADO at 0 and the list empty. Schedules.awaitNextActivity pumps
 * the main looper while the download runs, for up to 20 seconds.
 */
package com.solmeren.transportepublico.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.Schedules;
import com.solmeren.transportepublico.util.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstStartDownloadsTheSchedulesAndOpensTheLines() throws Exception {
        HttpServer server = Schedules.startServer();
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Intent next = Schedules.awaitNextActivity(start);

            assertTrue(((TextView) start.findViewById(R.id.tvInfo)).getText().toString().endsWith(" KB Baixados."));
            assertEquals(2, AppUtils.getInt(start, "INSTALADO", 0));
            assertTrue(start.isFinishing());
            PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class, next).setup().get();
            assertEquals(3, ((RecyclerView) principal.findViewById(R.id.recicleView)).getAdapter().getItemCount());
        } finally {
            // Stopping in finally frees the port even when an assertion fails, so a later test can
            // bind the same address.
            server.stop(0);
        }
    }

    @Test
    public void withTheServerUnreachableTheMainScreenStillOpens() throws Exception {
        // No server is started, so the download cannot connect.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = Schedules.awaitNextActivity(start);

        assertEquals(PrincipalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, AppUtils.getInt(start, "INSTALADO", 0));
        PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class, next).setup().get();
        assertEquals(0, ((RecyclerView) principal.findViewById(R.id.recicleView)).getAdapter().getItemCount());
    }
}
