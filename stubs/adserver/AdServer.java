/*
 * Stand-in for the ad server (which can't be had): a small HTTP server on a loopback port that
 * answers each request for the placement it names (placement_id) from the table it is given:
 * - a placement in the table gets {"mediation":true,"adnetworks":[...]} with its ad networks,
 *   each {"adnw": name, "weight": n, "key": SDK key, "params": {...}};
 * - a placement missing from the table gets an empty list of ad networks;
 * - a placement mapped to null gets {"mediation":false}.
 * requests keeps the address of every request it got.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public AdServer(final Map<String, JSONArray> table) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestURI().toString());
                String placementId = parameter(exchange.getRequestURI().getRawQuery(), "placement_id");
                byte[] body;
                try {
                    JSONObject response = new JSONObject();
                    if (table.containsKey(placementId) && table.get(placementId) == null) {
                        response.put("mediation", false);
                    } else {
                        response.put("mediation", true);
                        response.put("adnetworks", table.containsKey(placementId) ? table.get(placementId) : new JSONArray());
                    }
                    body = response.toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
    }

    public void stop() {
        server.stop(0);
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
