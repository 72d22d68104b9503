package com.solmeren.transportepublico.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.Schedules;
import com.solmeren.transportepublico.dao.LineDao;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import server.SchedulesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private PrincipalActivity principal;
    private LineDao lines;

    @Before
    public void markAFavourite() throws Exception {
        Schedules.installDatabase();
        principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // With this cleared, awaitNextActivity later sees only the restart the update causes.
        shadowOf(principal).clearNextStartedActivities(); // the location permission request
        lines = new LineDao(principal);
        // In the fresh sample 102 is not a favourite, so this toggle marks it.
        lines.toggleFavorite(lines.searchLines("102").get(0));
    }

    @Test
    public void updateDownloadsAgainKeepingTheFavourites() throws Exception {
        HttpServer server = Schedules.startServer();
        try {
            shadowOf(principal).clickMenuItem(R.id.action_update);
            // The update action asks first, and only the positive answer starts the download.
            Dialog question = ShadowDialog.getLatestDialog();
            ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The update ends by starting PrincipalActivity again.
            assertEquals(PrincipalActivity.class.getName(),
                    Schedules.awaitNextActivity(principal).getComponent().getClassName());
            // The latest dialog is the progress dialog, whose last message gives the kilobytes
            // downloaded.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(progress).getMessage().toString().endsWith(" KB Baixados."));
            assertEquals(principal.getString(R.string.instalado_com_sucesso), ShadowToast.getTextOfLatestToast());
            // The favourite survives the new database, and it is still the only one.
            assertEquals("102", lines.getFavoriteLines().get(0).getLineNumber());
            assertEquals(1, lines.getFavoriteLines().size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aDroppedConnectionKeepsTheInstalledSchedules() throws Exception {
        // The server binds to the host and port of database_url. With a length of 0 the response
        // is chunked, so half the database can be written before the handler throws and the
        // transfer stops partway.
        final byte[] database = Files.readAllBytes(SchedulesServer.buildDatabase(principal).toPath());
        URL url = new URL(principal.getString(R.string.database_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(database, 0, database.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
        });
        server.start();
        try {
            ((NavigationView) principal.findViewById(R.id.nav_view)).getMenu()
                    .performIdentifierAction(R.id.nav_atualizar_horarios, 0);
            Schedules.awaitNextActivity(principal);

            // All three lines and the favourite are still there after the failed download.
            assertEquals(3, lines.searchLines("").size());
            assertEquals("102", lines.getFavoriteLines().get(0).getLineNumber());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutConnectionNothingChanges() {
        // A null active network means no connection. The update then shows a toast, starts no
        // activity and leaves the favourites as they were.
        shadowOf((ConnectivityManager) principal.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((NavigationView) principal.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_atualizar_horarios, 0);

        assertEquals("Sem conexão. Verifique!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(principal).getNextStartedActivity());
        assertEquals("102", lines.getFavoriteLines().get(0).getLineNumber());
    }
}
