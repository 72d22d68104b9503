package com.solmeren.transportepublico;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import server.SchedulesServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in schedules server and its database, the download's end, the lists' rows. */
public class Schedules {

    /** Puts the sample database where a finished download leaves it. */
    public static void installDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Overwritten on every call, so each test starts from the sample data.
        File installed = new File(context.getFilesDir(), "database.sqlite3");
        Files.copy(SchedulesServer.buildDatabase(context).toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static HttpServer startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server listens at the app's own database_url, so the download code runs unchanged
        // against it.
        return SchedulesServer.start(context, context.getString(R.string.database_url));
    }

    /** Runs the main looper until the activity starts another one (the download's end), or fails after 20 s. */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s bound. idle runs the tasks posted to the main looper,
        // and the sleep gives the download's other threads time to progress.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    public static int rowCount(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recicleView)).getAdapter().getItemCount();
    }

    /** The row at that position of the activity's recicleView, laid out so that it can be clicked. */
    public static View row(Activity activity, int position) {
        return row(activity.getWindow().getDecorView(), position);
    }

    /** The row at that position of the recicleView under root, laid out so that it can be clicked. */
    public static View row(View root, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recicleView);
        // The list is measured and laid out by hand at 480 × 1600 so its view holders exist. A row
        // past that height has no holder, and the next line then throws.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
