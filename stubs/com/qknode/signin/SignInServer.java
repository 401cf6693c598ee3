/*
 * Stand-in for the app's sign-in server, which can't be had here. It keeps the real rule: one
 * sign-in per user (the login token) per day. Each sign-in answers its reward, 10 gold a day of
 * the unbroken run of days, at most 70; a second one the same day is refused with code 1001.
 * Run: java -cp target/classes com.qknode.signin.SignInServer PORT
 */
package com.qknode.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class SignInServer {
    /** per user: the last day signed in, and the run of days that it ends */
    private final Map<String, LocalDate> lastDays = new HashMap<>();
    private final Map<String, Integer> runs = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("sign-in server on port " + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        final SignInServer rules = new SignInServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/user/signin", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String token = query(exchange.getRequestURI().getRawQuery()).get("token");
                byte[] body = rules.signIn(token, LocalDate.now()).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    synchronized String signIn(String token, LocalDate today) {
        if (token == null || token.isEmpty()) {
            return "{\"code\":401,\"message\":\"请先登录\"}";
        }
        LocalDate last = lastDays.get(token);
        if (today.equals(last)) {
            return "{\"code\":1001,\"message\":\"今天已经签到过了\"}";
        }
        int run = today.minusDays(1).equals(last) ? runs.get(token) + 1 : 1;
        lastDays.put(token, today);
        runs.put(token, run);
        return "{\"code\":0,\"message\":\"ok\",\"data\":{\"reward\":" + 10 * Math.min(run, 7) + "}}";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
