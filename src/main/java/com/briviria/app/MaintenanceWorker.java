package com.briviria.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one ongoing notification under NOTIF_ID showing fleet maintenance status; every outcome
 * replaces that same notification.
 */
public class MaintenanceWorker extends Worker {

    private static final String CHANNEL_ID   = "briviria_maintenance";
    private static final String CHANNEL_NAME = "Fleet Status";
    private static final int    NOTIF_ID     = 1000;

    public MaintenanceWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context ctx = getApplicationContext();
        // The file name and keys must match TokenPlugin's constants, or the worker never sees the
        // saved token.
        SharedPreferences prefs = ctx.getSharedPreferences("BriviRiaPrefs", Context.MODE_PRIVATE);
        String token  = prefs.getString("auth_token", null);
        String apiUrl = prefs.getString("api_url", "https://api.fleet-service.example");

        // Runs before any notify, because on Android O and later a notification needs an existing
        // channel.
        ensureChannel(ctx);

        // With no token, no request is made, and success is returned so the work is not retried.
        if (token == null || token.isEmpty()) {
            postNotification(ctx, "BriviRia", "Open the app to sign in.", false);
            return Result.success();
        }

        try {
            // One request for the list plus one per asset, all in this run: 20 assets cost 21
            // requests.
            String assetsRaw = get(apiUrl + "/api/v1/assets", token);
            JSONArray assets = new JSONArray(assetsRaw);

            List<String> overdue   = new ArrayList<>();
            List<String> dueSoon   = new ArrayList<>();

            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset   = assets.getJSONObject(i);
                // A missing id makes getInt throw, and the whole run ends in retry.
                int        assetId = asset.getInt("id");
                String     name    = asset.optString("name", "Asset");

                String schedRaw = get(apiUrl + "/api/v1/assets/" + assetId + "/schedules", token);
                JSONArray schedules = new JSONArray(schedRaw);

                for (int j = 0; j < schedules.length(); j++) {
                    JSONObject s       = schedules.getJSONObject(j);
                    String     status  = s.optString("status", "ok");
                    String     task    = s.optString("task_name", "Service");
                    String     detail  = name + ": " + task;

                    // Any other status, including a missing one that defaults to "ok", is not
                    // counted.
                    if ("overdue".equals(status))   overdue.add(detail);
                    if ("due_soon".equals(status))  dueSoon.add(detail);
                }
            }

            int issues = overdue.size() + dueSoon.size();

            if (issues == 0) {
                int assetCount = assets.length();
                // For example, 1 gives "1 asset — all services up to date." and 3 gives "3 assets
                // — …".
                String contentText = assetCount == 0
                        ? "No assets tracked yet."
                        : assetCount + " asset" + (assetCount == 1 ? "" : "s") + " — all services up to date.";
                postNotification(ctx, "✓ BriviRia — All good", contentText, true);
            } else {
                List<String> parts = new ArrayList<>();
                if (!overdue.isEmpty())   parts.add(overdue.size() + " overdue");
                if (!dueSoon.isEmpty())   parts.add(dueSoon.size() + " due soon");
                // For example, 2 overdue and 1 due soon give "BriviRia — 2 overdue, 1 due
                // soon".
                String title = "BriviRia — " + join(parts, ", ");

                // First line of detail shown in collapsed view; full list in expanded
                List<String> allLines = new ArrayList<>(overdue);
                // Overdue entries come first. The list is never empty here because issues is above
                // zero.
                allLines.addAll(dueSoon);
                // For example, 3 lines give the first line followed by " +2 more".
                String collapsed = allLines.size() == 1
                        ? allLines.get(0)
                        : allLines.get(0) + " +" + (allLines.size() - 1) + " more";

                NotificationCompat.Builder nb = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notif)
                        .setContentTitle(title)
                        .setContentText(collapsed)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setColor(0xFFF97316)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

                if (allLines.size() > 1) {
                    NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
                    for (String line : allLines) inbox.addLine(line);
                    nb.setStyle(inbox);
                }

                NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(NOTIF_ID, nb.build());
            }

            return Result.success();

        } catch (Exception e) {
            // Any failure, such as a 401, a timeout or bad JSON, asks for a retry, and the last
            // notification stays unchanged.
            return Result.retry();
        }
    }

    private static void postNotification(Context ctx, String title, String body, boolean ok) {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContentText(body)
                .setOngoing(true)
                .setAutoCancel(false)
                .setColor(ok ? 0xFF22C55E : 0xFF94A3B8)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIF_ID, nb.build());
    }

    private static String get(String urlStr, String token) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Authorization", "Bearer " + token);
        conn.setRequestProperty("Accept", "application/json");
        // Limits are 10 s to connect and 15 s to read, per request.
        conn.setConnectTimeout(10_000);
        conn.setReadTimeout(15_000);
        try {
            // HttpURLConnection makes getInputStream throw for other error codes, so they also end in
            // retry.
            if (conn.getResponseCode() == 401) throw new Exception("Unauthorized");
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            // readLine strips line breaks, so the body is joined without them, which JSON parsing
            // tolerates.
            String line;
            while ((line = br.readLine()) != null) sb.append(line);
            br.close();
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }

    private static void ensureChannel(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is left as it is.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return;
        NotificationChannel ch = new NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        ch.setDescription("Persistent fleet maintenance status");
        ch.setShowBadge(false);
        nm.createNotificationChannel(ch);
    }

    /**
     * An empty list gives an empty string.
     */
    private static String join(List<String> list, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(sep);
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
