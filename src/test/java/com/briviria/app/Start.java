/*
 * Prints what the app would notify for a given fleet. It serves the assets in the JSON file named
 * by the system property "data" to the token "token", signs in through the activity, and writes
 * the notification's title, text and inbox lines to standard output. It also holds the helpers
 * AppTest shares: the server URL, the notification under id 1000, an extra as text, and the
 * sign-in-and-wait sequence.
 */
package com.briviria.app;

import static android.app.Notification.EXTRA_TEXT;
import static android.app.Notification.EXTRA_TEXT_LINES;
import static android.app.Notification.EXTRA_TITLE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import fleetapi.FleetApiServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start, not a test (surefire runs it only when named). */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Paths.get throws NullPointerException when the data property is not set.
        HttpServer server = FleetApiServer.start("token",
                new JSONArray(Files.readString(Paths.get(System.getProperty("data")))));
        Notification shown = signInAndCheck("token", url(server));
        server.stop(0);
        System.out.println(extra(shown, EXTRA_TITLE) + "\n" + extra(shown, EXTRA_TEXT));
        CharSequence[] lines = shown.extras.getCharSequenceArray(EXTRA_TEXT_LINES);
        // The lines are null when the notification carries no inbox lines, and then nothing more
        // is printed.
        for (int i = 0; lines != null && i < lines.length; i++) System.out.println("  " + lines[i]);
    }

    static String url(HttpServer server) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    static Notification shown(Context context) {
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1000);
    }

    static String extra(Notification notification, String key) {
        // A missing extra comes back as the text "null" rather than throwing, but a null
        // notification throws.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    /** Opens the app, signs in as the web layer does, opens it again and waits (10 s at most). */
    static Notification signInAndCheck(String token, String apiUrl) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getBridge().callPluginMethod("TokenPlugin", "saveToken",
                new JSONObject().put("token", token).put("apiUrl", apiUrl));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls every 100 ms for at most 100 rounds (10 s) until a notification appears whose
        // title is anything other than exactly "BriviRia". On timeout, whatever is shown is
        // returned, possibly null.
        for (int i = 0; i < 100 && (shown(activity) == null || "BriviRia".equals(extra(shown(activity), EXTRA_TITLE))); i++) {
            Thread.sleep(100);
        }
        return shown(activity);
    }
}
