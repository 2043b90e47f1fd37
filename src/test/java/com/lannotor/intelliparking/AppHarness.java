package com.lannotor.intelliparking;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lannotor.intelliparking.common.Constants;
import com.lannotor.stubs.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The harness of the tests and of the start example: the stand-in server runs in-process on a free
 * loopback port, the setting "lannotor.server" points the app at it (the application reads it when
 * it starts, before each test), and java.vm.name says Dalvik before Retrofit loads, so Retrofit
 * posts its callbacks to the main looper as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static StubServer server;

    static {
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("carstop.aes_key", "test-key-16byte!");
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("lannotor.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("lannotor.server");
        server.close();
    }

    /** Lets the replies of calls still out reach the main looper before the next test starts. */
    @After
    public void settle() throws Exception {
        long deadline = System.currentTimeMillis() + 5_000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (server.inFlight() > 0 && System.currentTimeMillis() < deadline);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is posted to the main looper until the condition holds (20 s at most). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Points the app's main host at a closed port, so its calls fail as with no network. */
    public static void serverUnreachable() throws IOException {
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        Constants.BASE_URL = "http://localhost:" + gone.getLocalPort() + "/";
    }

    /** The text of the screen's text view with that id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
