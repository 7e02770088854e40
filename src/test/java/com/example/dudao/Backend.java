package com.example.dudao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.Server;

/** The backend replacement on this machine's loopback, and waiting for its answers. */
public class Backend {
    private static Server server;

    public static synchronized Server server() throws Exception {
        if (server == null) {
            server = Server.create(18080).start();
        }
        return server;
    }

    /** The server, for code that can't throw. */
    public static Server serverQuietly() {
        try {
            return server();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until no request of the app's client is in flight, so that no answer of
     * this test reaches the screens of the next one.
     */
    public static void settle() throws Exception {
        java.lang.reflect.Field client = com.example.dudao.http.HttpUtil.class.getDeclaredField("client");
        java.lang.reflect.Field threads = com.loopj.android.http.AsyncHttpClient.class.getDeclaredField("threadPool");
        client.setAccessible(true);
        threads.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) threads.get(client.get(null));
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return pool.getActiveCount() == 0;
        });
    }

    /** What a web view gets for this address: the page of a 200 answer, or null. */
    public static String page(String address) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
        return connection.getResponseCode() == 200
                ? new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8) : null;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        idleUntil(condition, 10000);
    }

    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
