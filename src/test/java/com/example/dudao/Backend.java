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
