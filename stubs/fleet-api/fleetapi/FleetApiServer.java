// Replacement for the fleet maintenance API: serves the assets it is given (id, name, schedules) on a
// loopback port to "Bearer <token>". Compiled with the tests only.
package fleetapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FleetApiServer {

    public static HttpServer start(String token, JSONArray assets) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/assets", exchange -> {
            // "", "api", "v1", "assets", then {id} and "schedules"
            String[]  path = exchange.getRequestURI().getPath().split("/");
            JSONArray body = new JSONArray();
            int       code = !("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))
                    ? 401 : path.length == 4 ? 200 : 404;
            try {
                for (int i = 0; code != 401 && i < assets.length(); i++) {
                    JSONObject asset = assets.getJSONObject(i);
                    if (path.length == 4) {
                        body.put(new JSONObject().putOpt("id", asset.opt("id")).putOpt("name", asset.opt("name")));
                    } else if (path.length == 6 && path[5].equals("schedules")
                            && path[4].equals(String.valueOf(asset.opt("id")))) {
                        body = asset.getJSONArray("schedules");
                        code = 200;
                    }
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
