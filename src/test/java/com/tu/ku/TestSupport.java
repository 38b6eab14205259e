/*
 * Keeps one backend server for the whole JVM, started lazily and shared by every test class. Also
 * holds a polling wait that runs the main looper between checks.
 */
package com.tu.ku;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tu.ku.network.ApiClient;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared by the tests: the backend replacement on 127.0.0.1, and waiting for API answers.
 */
public final class TestSupport {
    private static BackendServer sServer;

    /** Starts the backend replacement once and points the API at it. */
    public static synchronized void useBackend() {
        if (sServer == null) {
            sServer = BackendServer.start();
        }
        // The property is set on every call, not just the first, so a test that pointed the API
        // elsewhere is put back by calling this again.
        System.setProperty(ApiClient.LOCAL_API_PROPERTY, sServer.baseUrl());
    }

    /** Answers arrive on OkHttp's threads and are posted to the main looper: idle it until done. */
    public static void waitFor(BooleanSupplier condition) {
        // 250 rounds of 20 ms make the five seconds named in the failure message. The check
        // follows each idle, so a ready answer ends the wait at once.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 5 s");
    }
}
