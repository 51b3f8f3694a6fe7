/*
 * Tests the three PIN screens, each opened as the previous screen opens it. open asks the server
 * for a PIN through ask, stores the number in "account" and passes the number and PIN as extras. A
 * correct PIN together with the server's paid flag decides success. Subscription_pininput then
 * creates the account and opens MainActivity, Loginpinsubmit stores the phone and opens
 * MainActivity, and unsubpinsubmit clears the account and returns to Login. For Egyptian numbers
 * the screens first show a charge dialog, which confirm accepts.
 */
package com.quanobex.multileagues.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Subscription_pininput, Loginpinsubmit and unsubpinsubmit. */
@RunWith(RobolectricTestRunner.class)
public class PinScreensTest extends AccountScreensTest {

    /**
     * KW takes the plain path; EG, starting "+20", takes the charge-dialog path.
     */
    private static final String KW = "+96512345678";
    private static final String EG = "+201001234567";

    /** Asks the stand-in for a PIN as the screen before does, stores the number, opens the screen. */
    private static Activity open(Class<? extends Activity> screen, String request, String phone) {
        // The reply's "key" field is the issued PIN; optInt gives 0 when it is missing, so a
        // failed request still opens the screen with "0".
        String pin = String.valueOf(ask(request, "phonen", phone).optInt("key"));
        prefs("account").edit().putString("phonenumber", phone).commit();
        Intent intent = new Intent().putExtra("phonenumber", phone).putExtra("pincode", pin);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The PIN the server holds for the number, or null once none is pending, as after restart.
     */
    private static String pin(String phone) {
        return StubServer.pendingPin(phone);
    }

    /** The "20..." numbers' charge dialog: its text, then continue. */
    private static String confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is read before the positive button is pressed; pressing it lets the screen
        // go on and send the PIN.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    @Test
    public void subscriptionPinCreatesAccount() throws InterruptedException {
        // The PIN is accepted, but the account request gets no reply: the connection message.
        String other = "+96587654321";
        Activity failed = open(Subscription_pininput.class, "subphonerequest", other);
        // Paid before the PIN is sent, so the PIN is accepted and the request that follows, the
        // account creation, is the one left without a reply.
        StubServer.setPaid(other, true);
        // Lets the screen's start-up tasks finish, so the later stop can only affect the requests
        // the PIN starts.
        TestSupport.tasksDone();
        enter(failed, pin(other));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Sleeps in real time until the main looper has a message pending again, meaning a
        // background reply has been posted; only then is the server stopped, so the request that
        // follows finds no server.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        StubServer.stop();
        try {
            waitToast("Please check your internet connection");
            // showedToast searches the whole toast history, because the connection toast is now
            // the latest.
            assertTrue(ShadowToast.showedToast("OK pin code you are subscribed"));
            nothingStarted();
        } finally {
            StubServer.start();
        }

        // The same flow again, this time with the server up throughout.
        Activity a = open(Subscription_pininput.class, "subphonerequest", KW);
        StubServer.setPaid(KW, true);
        assertEquals(KW, text(a, R.id.Textphone));
        String pin = pin(KW);
        enter(a, pin);
        Intent main = next(MainActivity.class);
        assertEquals("Thanks for choosing Matchday service!", main.getStringExtra("contextmsg"));
        assertEquals("OK pin code you are subscribed", ShadowToast.getTextOfLatestToast());
        // On success the account file also gets "phone" and "pincode", besides the "phonenumber"
        // that open stored.
        assertEquals(KW, prefs("account").getString("phone", null));
        assertEquals(pin, prefs("account").getString("pincode", null));
    }

    @Test
    public void subscriptionPinErrorsDialogResendRestart() {
        Activity a = open(Subscription_pininput.class, "subphonerequest", KW);
        TestSupport.waitFor("the disclaimer", () -> text(a, R.id.disclamer1).startsWith("Please read"));
        // Resend is shown when no unsubscribe is pending on the number.
        assertEquals(View.VISIBLE, a.findViewById(R.id.resend).getVisibility());
        enter(a, " ");
        assertEquals("Empty pin code", ShadowToast.getTextOfLatestToast());
        // The PIN is right but the account is unpaid, so it is refused with the same toast as a
        // wrong PIN.
        enter(a, pin(KW));   // right PIN, but nobody paid
        waitToast("ERROR pin code");
        nothingStarted();

        a.findViewById(R.id.resend).performClick();
        // Captured now, because the loading dialog closes later.
        Dialog loading = ShadowDialog.getLatestDialog();
        next(Subscription_pininput.class);
        assertEquals("pincode requested", ShadowToast.getTextOfLatestToast());
        // Two seconds of looper time pass the point where the loading dialog closes after a
        // resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
        // Restart returns to Login and drops the pending PIN at the server, as the null below
        // shows.
        a.findViewById(R.id.restart).performClick();
        next(Login.class);
        assertNull(pin(KW));
        // An unsubscribe pending on the line (checkunsub unsub=1) hides resend.
        Activity pending = open(Subscription_pininput.class, "unsub2", KW);
        TestSupport.waitFor("resend hidden", () -> pending.findViewById(R.id.resend).getVisibility() == View.GONE);

        // For an Egyptian number every attempt, even a wrong PIN, passes through the charge dialog
        // first.
        Activity eg = open(Subscription_pininput.class, "subphonerequest", EG);
        ShadowToast.reset();
        enter(eg, "1");
        assertTrue(confirm().startsWith("You are about to subscribe to matchday service for 2.5 EGP/day"));
        waitToast("ERROR pin code");
        // After the refused attempt, paying and sending the right PIN go through the dialog again,
        // this time to MainActivity.
        StubServer.setPaid(EG, true);
        enter(eg, pin(EG));
        confirm();
        next(MainActivity.class);
    }

    @Test
    public void loginPinStoresPhone() {
        StubServer.setPaid(KW, true);
        Activity a = open(Loginpinsubmit.class, "signupphonerequest", KW);
        // Cleared after open, so the stored phone can only come from the screen itself, taken from
        // the intent extra.
        prefs("account").edit().clear().commit();
        assertEquals(KW, text(a, R.id.Textphone));
        enter(a, "");
        assertEquals("Empty pin code", ShadowToast.getTextOfLatestToast());
        enter(a, "12");
        assertEquals("ERROR pin code", ShadowToast.getTextOfLatestToast());
        nothingStarted();
        // A wrong PIN starts nothing and stores no number.
        assertFalse(prefs("account").contains("phonenumber"));
        enter(a, pin(KW));
        next(MainActivity.class);
        assertEquals(KW, prefs("account").getString("phonenumber", null));
    }

    @Test
    public void loginPinFromTheStartUpCheckIsAskedForTheStoredPhone() {
        StubServer.setPaid(KW, true);
        prefs("account").edit().putString("phonenumber", KW).commit();
        Activity a = Robolectric.buildActivity(Loginpinsubmit.class).setup().get();
        // With no extras, the screen takes the phone from "account" and requests its own PIN;
        // tasksDone waits for that request so pin(KW) is not null.
        TestSupport.tasksDone();
        enter(a, pin(KW));
        next(MainActivity.class);
        assertEquals(KW, prefs("account").getString("phonenumber", null));

        StubServer.setPaid(KW, false);
        // Unpaid at start-up, the same screen sends the user to Login without asking for a PIN.
        Robolectric.buildActivity(Loginpinsubmit.class).setup();
        next(Login.class);
    }

    @Test
    public void unsubscribePinClearsAccount() {
        StubServer.setPaid(KW, true);
        Activity a = open(unsubpinsubmit.class, "unsub2", KW);
        // A token is stored too, to show that unsubscribing empties the whole account file, not
        // only the number.
        prefs("account").edit().putString("tokenimei", "t").commit();
        enter(a, pin(KW));
        next(Login.class);
        assertEquals("OK pin code\u0648 you are unsubscribed", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("account").getAll().isEmpty());
        // The default of -1 tells a missing field apart from the 0 the server sends once the
        // number is no longer active.
        assertEquals(0, ask("checkisactive", "phonen", KW).optInt("success", -1));
    }

    @Test
    public void unsubscribePinErrorsAndDialog() {
        StubServer.setPaid(KW, true);
        Activity a = open(unsubpinsubmit.class, "unsub2", KW);
        TestSupport.waitFor("the disclaimer", () -> text(a, R.id.disclamer1).startsWith("Please read"));
        enter(a, "");
        assertEquals("Empty pin code", ShadowToast.getTextOfLatestToast());
        enter(a, "1");
        waitToast("ERROR pin code");
        nothingStarted();
        // A refused unsubscribe keeps the stored number.
        assertEquals(KW, prefs("account").getString("phonenumber", null));

        StubServer.setPaid(EG, true);
        Activity eg = open(unsubpinsubmit.class, "unsub2", EG);
        ShadowToast.reset();
        enter(eg, "1");
        // The unsubscribe screen shows the charge dialog for the Egyptian number too, on every
        // attempt.
        assertTrue(confirm().startsWith("You are about to subscribe to goalcast service for 2.5 EGP/day"));
        waitToast("ERROR pin code");
        enter(eg, pin(EG));
        confirm();
        next(Login.class);
        assertFalse(prefs("account").contains("phonenumber"));
    }
}
