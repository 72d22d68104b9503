package com.solmeren.transportepublico;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import server.SchedulesServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in schedules server, and waiting for the app's background download. */
public class Schedules {

    public static HttpServer startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return SchedulesServer.start(context, context.getString(R.string.database_url));
    }

    /** Runs the main looper until the activity starts another one (the download's end), or fails after 20 s. */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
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
}
