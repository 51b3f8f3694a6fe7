/*
 * Gives the Robolectric tests their common setup and waiting. startServer brings StubServer up and
 * drains the AsyncTask serial queue before resetting it. prepareHost shapes the shadow
 * application, telephony and package manager. waitFor is the polling loop that tasksDone and
 * nextStartedActivity build on: it advances the main looper's clock so posted and delayed
 * callbacks run, and it checks the condition against real wall time.
 */
package com.quanobex.multileagues;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stub server, and waiting while the main looper runs. */
public final class TestSupport {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private TestSupport() {
    }

    /**
     * Starts the stub server in this JVM (once) and forgets every account of earlier tests, after
     * their background requests (such as a token registration) have landed.
     */
    public static void startServer() {
        StubServer.start();
        // The queue is drained before the reset because a registration still queued from the
        // previous test would otherwise reach the server after it and leave an account behind.
        tasksDone();
        StubServer.reset();
    }

    /**
     * The host's part of a device: the permissions granted, a SIM of the given country and the
     * installed app's signing certificate.
     */
    public static void prepareHost(String simCountry) {
        Context app = RuntimeEnvironment.getApplication();
        // Grants the three permissions the screens check for; SplashActivityTest denies one of
        // them again to test the waiting path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        // Writes a signing certificate into the package manager's mutable info, so code that reads
        // the app's signatures finds one entry instead of none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds, 30 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is real time, not looper time: each step moves the looper 100 ms and sleeps
        // 10 ms, so the 30 s cover far more than 30 s of looper time.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Moving the looper's clock lets delayed posts fire, such as a 1.5 s delay after 15
            // steps. The sleep gives background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set instead of swallowing it; the loop still polls
                // until the condition holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs whatever was posted while the condition became true, so the caller
        // sees a settled main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the AsyncTasks started so far (one after another) have run and posted their results. */
    public static void tasksDone() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one after another, so this marker runs only after every task
        // queued before it; waitFor's looper steps and final idle then deliver their posted
        // results.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor("the screen's tasks", done::get);
    }

    /** Waits for the next activity that the app starts, and returns its intent. */
    public static Intent nextStartedActivity() {
        // A one-element array because the lambda may capture only effectively final locals. The
        // condition stores what it fetches because getNextStartedActivity removes the intent it
        // returns.
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
