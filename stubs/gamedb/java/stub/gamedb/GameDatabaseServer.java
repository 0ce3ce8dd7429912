/*
 * Stand-in for the two game database servers that the app names and that can't be reached here:
 * api.shogidb2.com over https (/latest, /search, /game/<hash>) and kifdatabase.no-ip.org over http
 * (the position query of /shogi/index.php). It serves the games of stubs/gamedb/games.json on
 * 127.0.0.1:443 and 127.0.0.1:80, inside the JVM of the tests and of the start; the hosts file
 * beside it points both names at 127.0.0.1 and truststore.p12 trusts its certificate.
 */
package stub.gamedb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameDatabaseServer {
    private static final char[] PASSWORD = "gamedb-stand-in".toCharArray();

    private static JSONArray games;

    /**
     * Starts both servers once per JVM; Robolectric loads this class again in each sandbox, so a
     * system property, not a static field, marks them as running.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("gamedb.started") != null) {
            return;
        }
        games = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("gamedb.data"))), StandardCharsets.UTF_8));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("gamedb.keystore"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer shogiDb = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        shogiDb.setHttpsConfigurator(new HttpsConfigurator(ssl));
        shogiDb.createContext("/latest", exchange -> send(exchange, 200, games.toString()));
        shogiDb.createContext("/search", exchange -> send(exchange, 200, search(query(exchange, StandardCharsets.UTF_8)).toString()));
        shogiDb.createContext("/game/", exchange -> {
            String hash = exchange.getRequestURI().getPath().substring("/game/".length());
            JSONObject game = null;
            for (int i = 0; i < games.length(); i++) {
                if (games.optJSONObject(i).optString("hash").equals(hash)) {
                    game = games.optJSONObject(i);
                }
            }
            send(exchange, game == null ? 404 : 200, game == null ? "{}" : game.toString());
        });
        shogiDb.start();

        HttpServer kifDatabase = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        kifDatabase.createContext("/shogi/index.php", exchange -> send(exchange, 200, position(query(exchange, Charset.forName("EUC-JP"))).toString()));
        kifDatabase.start();

        System.setProperty("gamedb.started", "1");
    }

    /**
     * The games matching every given condition: sente within 先手, gote within 後手,
     * strategy within 戦型, tournament within 棋戦.
     */
    private static JSONArray search(Map<String, String> query) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.optJSONObject(i);
            if (game.optString("先手").contains(query.getOrDefault("sente", ""))
                    && game.optString("後手").contains(query.getOrDefault("gote", ""))
                    && game.optString("戦型").contains(query.getOrDefault("strategy", ""))
                    && game.optString("棋戦").contains(query.getOrDefault("tournament", ""))) {
                found.put(game);
            }
        }
        return found;
    }

    /**
     * The games whose first "kensaku" moves are te1, te2, ... as the app writes them: "７六歩",
     * "２二角成", "５五角打", 王 for the king and 龍 for the dragon, with no origin square and no 同.
     */
    private static JSONArray position(Map<String, String> query) {
        int count = Integer.parseInt(query.getOrDefault("kensaku", "0"));
        JSONArray found = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONArray moves = games.optJSONObject(i).optJSONArray("moves");
            boolean matches = moves.length() >= count;
            String target = "";
            for (int n = 0; n < count && matches; n++) {
                String move = moves.optJSONObject(n).optString("move").replaceAll("\\(\\d\\d\\)$", "");
                move = move.startsWith("同") ? target + move.substring(1) : move;
                target = move.substring(0, 2);
                matches = move.replace('玉', '王').replace('竜', '龍').equals(query.get("te" + (n + 1)));
            }
            if (matches) {
                found.put(games.optJSONObject(i));
            }
        }
        return found;
    }

    private static Map<String, String> query(HttpExchange exchange, Charset charset) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    query.put(keyValue[0], URLDecoder.decode(keyValue[1], charset.name()));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
