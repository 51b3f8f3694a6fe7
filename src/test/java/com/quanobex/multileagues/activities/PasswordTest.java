/*
 * Tests the password screen. The username and password go to the server, and only a paid account
 * with the right password opens MainActivity; that path also stores the username and registers the
 * device's Firebase token under it. Empty fields are refused before any request. A refusal, or no
 * reply, toasts "Error try again".
 */
package com.quanobex.multileagues.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Signing in with username and password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountScreensTest {

    /**
     * A fresh screen for each attempt, so fields and dialogs from the previous attempt don't carry
     * over.
     */
    private static Activity submit(String user, String pass) {
        Activity a = Robolectric.buildActivity(password.class).setup().get();
        type(a, R.id.username, user);
        type(a, R.id.password, pass);
        a.findViewById(R.id.submit).performClick();
        return a;
    }

    @Test
    public void paidUserSignsIn() {
        StubServer.setPassword("fan1", "secret");
        StubServer.setPaid("fan1", true);
        submit("fan1", "secret");
        next(MainActivity.class);
        assertEquals("fan1", prefs("account").getString("username", null));
        // The token is the device's instance id; the app stores it as "tokenimei" and registers it
        // with the username in the device's "phonenumber" field.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        TestSupport.waitFor("the token", () -> token.equals(prefs("account").getString("tokenimei", null)));
        TestSupport.waitFor("the device registered", () -> StubServer.registeredDevice(token) != null);
        assertEquals("fan1", StubServer.registeredDevice(token).get("phonenumber"));
    }

    @Test
    public void emptyFieldsAndRefusedSignIn() {
        // Field checks toast on the click itself, before any request.
        submit("", "secret");
        assertEquals("Please enter your username", ShadowToast.getTextOfLatestToast());
        // A single space counts as empty, so the password is checked after trimming.
        submit("fan1", " ");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        nothingStarted();

        StubServer.setPassword("fan1", "secret");
        // The right password on an unpaid account gets the same refusal and the same reopened
        // screen as a wrong password.
        submit("fan1", "secret");   // not paid
        waitToast("Error try again");
        next(password.class);
        StubServer.setPaid("fan1", true);
        submit("fan1", "wrong");
        next(password.class);
        // Neither refusal stores a username.
        assertFalse(prefs("account").contains("username"));

        // No reply: the error toast, and the dialog closes.
        ShadowToast.reset();
        StubServer.stop();
        // The server is restarted in finally, so later tests find it running even if an assertion
        // fails.
        try {
            submit("fan1", "secret");
            waitToast("Error try again");
            nothingStarted();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void thePhoneIsKeptWhenTheScreenIsRecreated() {
        // recreate destroys and rebuilds the activity; the "phone" extra has been copied into the
        // "phone" file as "phonenumber", so it survives the recreation.
        Intent intent = new Intent().putExtra("phone", "+96522222222");
        Robolectric.buildActivity(password.class, intent).setup().recreate();
        assertEquals("+96522222222", prefs("phone").getString("phonenumber", null));
    }
}
