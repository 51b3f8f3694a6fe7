/*
 * Drives the app's first screen change under Robolectric. The server and host setup run first. The
 * splash activity is then set up, the activity it started is read back and set up from that same
 * intent, and that screen's visible text is walked and printed. Nothing is asserted; the output is
 * meant for reading.
 */
package com.quanobex.multileagues;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanobex.multileagues.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example: launches the manifest's launcher, SplashActivity, against the stub
 * server, doing only the host's part (permissions granted, a SIM country), and prints the screen
 * the app lands on with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestSupport.startServer();
        TestSupport.prepareHost("kw");

        // setup runs the activity through create, start and resume, so the splash screen starts
        // the next screen during this call.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestSupport.nextStartedActivity();
        // The next screen is built from the captured intent, so it receives the same extras that
        // the splash screen put in it.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("Landed on: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name an explicit component, since the class is loaded by that name.
            // A class that cannot be found becomes an IllegalStateException, which fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, so text inside a hidden
        // container is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed; buttons are included, since Button extends TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
