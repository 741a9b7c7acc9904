/*
 * Robolectric tests that drive the app end to end (MainActivity and its bridge, TokenPlugin's
 * saved sign-in, and MaintenanceWorker's notification) against a loopback FleetApiServer. JUnit
 * builds a new instance per test, so each test gets its own server, accepting only the bearer
 * token "secret", and its own empty asset array. serve() fills that array, and the server reads it
 * again at each request. check() runs the worker on the test thread, so its Result and
 * notification are ready when it returns, while signInAndCheck goes through the activity and
 * waits. Every assertion reads the notification under id 1000 through Start's helpers.
 */
package com.briviria.app;

import static android.app.Notification.EXTRA_TEXT;
import static android.app.Notification.EXTRA_TEXT_LINES;
import static android.app.Notification.EXTRA_TITLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.view.View;

import androidx.work.Worker.Result;
import androidx.work.WorkerParameters;

import com.getcapacitor.Bridge;
import com.sun.net.httpserver.HttpServer;

import fleetapi.FleetApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context    app    = RuntimeEnvironment.getApplication();
    private final JSONArray  assets = new JSONArray();   // served as it is at each request
    private final HttpServer server = FleetApiServer.start("secret", assets);
    /**
     * The server binds port 0, so the URL is built from whichever port it was given.
     */
    private final String     apiUrl = Start.url(server);

    /**
     * Declared only for its throws clause: the server field's initializer throws IOException, and
     * Java allows a checked exception in an initializer only when every constructor declares it.
     */
    public AppTest() throws Exception {}

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs one check as WorkManager does, signed in with the given token. */
    private Result check(String token) {
        // commit() writes synchronously, before the worker created on the next line reads these
        // keys.
        app.getSharedPreferences(TokenPlugin.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(TokenPlugin.KEY_TOKEN, token).putString(TokenPlugin.KEY_API_URL, apiUrl).commit();
        return new MaintenanceWorker(app, new WorkerParameters()).doWork();
    }

    private String shown(String extra) {
        return Start.extra(Start.shown(app), extra);
    }

    private void serve(String asset) throws Exception {
        // org.json's parser accepts the unquoted keys and values the tests use, such as name:
        // Truck.
        assets.put(new JSONObject(asset));
    }

    @Test
    public void openingTheAppExposesBothPluginsAndTurnsOverscrollOff() {
        Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        assertTrue(bridge.getPlugin("TokenPlugin") instanceof TokenPlugin);
        assertTrue(bridge.getPlugin("SettingsPlugin") instanceof SettingsPlugin);
        assertEquals(View.OVER_SCROLL_NEVER, bridge.getWebView().getOverScrollMode());
    }

    @Test
    public void saveTokenStoresTokenAndApiUrlAndAMissingTokenSignsOut() throws Exception {
        Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        // The raw names are used here rather than TokenPlugin's constants, so this also pins the
        // stored names; mode 0 is MODE_PRIVATE.
        var    prefs  = app.getSharedPreferences("BriviRiaPrefs", 0);
        assertTrue(bridge.callPluginMethod("TokenPlugin", "saveToken",
                new JSONObject().put("token", "abc").put("apiUrl", apiUrl)).isResolved());
        assertEquals("abc", prefs.getString("auth_token", null));
        assertEquals(apiUrl, prefs.getString("api_url", null));

        // With no options at all, the token becomes empty and the API URL falls back to its
        // default.
        assertTrue(bridge.callPluginMethod("TokenPlugin", "saveToken", new JSONObject()).isResolved());
        assertEquals("", prefs.getString("auth_token", null));
        assertEquals("https://api.fleet-service.example", prefs.getString("api_url", null));
    }

    @Test
    public void openingTheAppSignedInShowsOverdueFirst() throws Exception {
        // Expected: Oil and Brakes are overdue and Tyres is due soon, while Lights has no status
        // and counts in neither total. The lines list overdue tasks first in asset order, then due
        // soon, and the text shows the first line with "+2 more" for the other two.
        serve("{id: 1, name: Truck, schedules: [{task_name: Tyres, status: due_soon},"
                + " {task_name: Oil, status: overdue}, {task_name: Lights}]}");
        serve("{id: 2, name: Van, schedules: [{task_name: Brakes, status: overdue}]}");

        Notification n = Start.signInAndCheck("secret", apiUrl);

        assertEquals("BriviRia — 2 overdue, 1 due soon", Start.extra(n, EXTRA_TITLE));
        assertEquals("Truck: Oil +2 more", Start.extra(n, EXTRA_TEXT));
        assertArrayEquals(new CharSequence[] {"Truck: Oil", "Van: Brakes", "Truck: Tyres"},
                n.extras.getCharSequenceArray(EXTRA_TEXT_LINES));
    }

    @Test
    public void notificationTextFollowsSignInAndFleet() throws Exception {
        assertEquals(Result.SUCCESS, check(""));
        assertEquals("Open the app to sign in.", shown(EXTRA_TEXT));

        assertEquals(Result.SUCCESS, check("secret"));
        assertEquals("No assets tracked yet.", shown(EXTRA_TEXT));

        serve("{id: 7, name: Bus, schedules: [{task_name: Oil, status: ok}]}");
        check("secret");
        assertEquals("✓ BriviRia — All good", shown(EXTRA_TITLE));
        assertEquals("1 asset — all services up to date.", shown(EXTRA_TEXT));
    }

    @Test
    public void failuresRetryAndLeaveTheLastNotification() throws Exception {
        // This asset has no id. The sign-in check below first leaves a notification to compare
        // against.
        serve("{name: 'No id', schedules: []}");
        check("");
        Notification before = Start.shown(app);

        // A wrong token gets 401 from the server, and an asset without an id also makes the check
        // retry.
        assertEquals(Result.RETRY, check("wrong"));
        assertEquals(Result.RETRY, check("secret"));
        // Same object: a failed check posts no notification at all.
        assertSame(before, Start.shown(app));
    }
}
