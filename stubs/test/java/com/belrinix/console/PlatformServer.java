/*
 * Stand-in for the game's platform server, not the real one: a small HTTP server on this machine
 * that decrypts each request's body (AES, then Base64, as the SDK sends it), keeps what it read in
 * `requests` and answers from it. Settings: platform.latestVersion (the newest version of the game,
 * default 1.0.0) and platform.games (the known "gameId:channelId" pairs, default 1001:12).
 */
package com.belrinix.console;

import com.belrinix.sdk.utils.HttpUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PlatformServer {
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
    private final HttpServer server;

    public PlatformServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) {
        int status = 200;
        String reply;
        try {
            Map<String, String> request = read(exchange);
            requests.add(request);
            reply = answer(request);
        } catch (Exception e) {
            status = 400;
            reply = e.getMessage();
        }
        System.out.println("platform " + exchange.getRequestURI().getPath() + " -> " + status + " " + reply);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The path, the query's parameters and the decrypted body's fields. */
    private static Map<String, String> read(HttpExchange exchange) throws Exception {
        Map<String, String> request = new HashMap<String, String>();
        request.put("path", exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            request.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        if (body.size() > 0) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HttpUtil.AESkey.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(body.toByteArray()));
            JSONObject json = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                request.put(key, json.getString(key));
            }
        }
        return request;
    }

    private String answer(Map<String, String> request) throws Exception {
        JSONObject reply = new JSONObject();
        switch (request.get("path")) {
        case "/login":
            String account = request.get("account");
            if (empty(account) || empty(request.get("reserved1"))) {
                throw new Exception("account and token wanted");
            }
            // The user id is a fixed function of the account's hash, always eight digits from
            // 10000000 to 99999999, so the same account always gets the same id and sign.
            String userId = String.valueOf(10000000 + Math.floorMod(account.hashCode(), 90000000));
            byte[] sign = MessageDigest.getInstance("MD5").digest((userId + ":" + account).getBytes(StandardCharsets.UTF_8));
            reply.put("code", "1200").put("msg", "login ok").put("userid", userId).put("account", account)
                    .put("sign", String.format("%032x", new java.math.BigInteger(1, sign)));
            break;
        case "/pay":
            if (empty(request.get("userId")) || Long.parseLong(request.get("rechargeAmount")) <= 0) {
                throw new Exception("order refused");
            }
            reply.put("code", "1700").put("msg", "order accepted").put("orderId", request.get("ordereId"));
            break;
        case "/update":
            String latest = System.getProperty("platform.latestVersion", "1.0.0");
            if (compareVersions(latest, request.get("version")) > 0) {
                // The download link points at this server, but answer has no /download case, so
                // fetching it gets a 400 "unknown path" instead of a file.
                reply.put("code", "1600").put("url", url() + "/download/" + request.get("gameid") + "/" + latest + ".apk");
            } else {
                reply.put("code", "1602");
            }
            break;
        case "/activate":
            List<String> games = Arrays.asList(System.getProperty("platform.games", "1001:12").split(","));
            // Activation is judged only from the platform.games setting, as exact
            // "gameId:channelId" matches.
            reply.put("code", games.contains(request.get("gameId") + ":" + request.get("channelId")) ? "4000" : "4001");
            break;
        default:
            throw new Exception("unknown path");
        }
        return reply.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
