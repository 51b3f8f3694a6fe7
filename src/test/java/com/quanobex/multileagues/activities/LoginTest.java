/*
 * Tests Login and signin1, the two phone-number screens, which share one form. A submitted number
 * is normalised and stored with its country code. The server's reply then picks the next screen:
 * the subscription PIN, a login PIN, the password screen, MainActivity, or Login again. Egyptian
 * numbers open a web page instead. Most tests loop over both screens, so server state set before a
 * loop applies to every pass.
 */
package com.quanobex.multileagues.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Login and signin1: subscribing / signing in by phone number. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountScreensTest {

    /**
     * The server keys the PIN it issued by the number without "+", while the screen stores the
     * number with "+". The intent must carry the same PIN the server holds.
     */
    private static void opensPinScreen(Class<? extends Activity> screen) {
        submit(screen, "Kuwait", "12345678");
        Intent pin = next(Subscription_pininput.class);
        assertEquals(StubServer.pendingPin("96512345678"), pin.getStringExtra("pincode"));
        assertEquals("+96512345678", prefs("account").getString("phonenumber", null));
    }

    @Test
    public void subscribeByNumberOpensPinScreen() {
        opensPinScreen(Login.class);
    }

    @Test
    public void signInByNumberOpensPinScreen() {
        opensPinScreen(signin1.class);
    }

    @Test
    public void numberChecksAndNormalisation() {
        for (Class<? extends Activity> screen : new Class[] {Login.class, signin1.class}) {
            ShadowToast.reset();
            // An empty number toasts on the click itself, so no waiting is needed before the
            // assertion.
            Activity a = submit(screen, "Kuwait", "");
            assertEquals(EMPTY_NUMBER, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            type(a, R.id.editTextphone, "1234");
            // The field's watcher pads the digits with three leading spaces, as asserted. Four
            // digits are still refused with the empty-number toast.
            assertEquals("   1234", text(a, R.id.editTextphone));
            a.findViewById(R.id.subscribe).performClick();
            assertEquals(EMPTY_NUMBER, ShadowToast.getTextOfLatestToast());
            nothingStarted();

            // On submit, spaces, the dash and the leading "00" are stripped: "00 9876-5432"
            // becomes "98765432", and with the Kuwaiti code it becomes "+96598765432".
            type(a, R.id.editTextphone, "00 9876-5432");
            a.findViewById(R.id.subscribe).performClick();
            assertEquals("   98765432", text(a, R.id.editTextphone));
            assertEquals("+96598765432", next(Subscription_pininput.class).getStringExtra("phonenumber"));

            // No reply: the error toast; the form stays and its dialog closes.
            StubServer.stop();
            // The server is restarted in finally, so the next pass and later tests find it running
            // even if an assertion fails.
            try {
                Activity failed = submit(screen, "Kuwait", "98765432");
                waitToast(failed.getString(R.string.error));
                nothingStarted();
                // The latest dialog is the screen's loading dialog, which must also be dismissed
                // when the request fails.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            } finally {
                StubServer.start();
            }
        }
    }

    @Test
    public void codeFieldAndSpinnerFollowEachOther() {
        for (Class<? extends Activity> screen : new Class[] {Login.class, signin1.class, UNSUB.class}) {
            // Built without a country picked, the screen takes the SIM's country ("kw" from setUp)
            // and shows it with its code.
            Activity sim = Robolectric.buildActivity(screen).setup().get();
            TestSupport.waitFor("the SIM's country", () -> "Kuwait +965".equals(text(sim, R.id.countname)));
            assertEquals("+965", text(sim, R.id.editTextcode));
            Activity a = form(screen, "Qatar", "");
            assertEquals("+974", text(a, R.id.editTextcode));
            // Typing a code moves the spinner to that country, the reverse of what form does; the
            // field is then rewritten with a "+", so "966" becomes "+966".
            type(a, R.id.editTextcode, "966");
            Spinner spinner = a.findViewById(R.id.spinner_new);
            TestSupport.waitFor("the spinner", () -> "Saudi Arabia +966".equals(spinner.getSelectedItem()));
            TestSupport.waitFor("the code", () -> "+966".equals(text(a, R.id.editTextcode)));
            assertEquals("Saudi Arabia +966", text(a, R.id.countname));
        }
    }

    @Test
    public void serverCodesPickTheNextScreen() {
        // Both accounts are set before the loop, so Login and signin1 see the same server state.
        StubServer.setPaid("96511111111", true);
        StubServer.setPassword("96522222222", "pw");
        for (Class<? extends Activity> screen : new Class[] {Login.class, signin1.class}) {
            // Paid, but this device never confirmed the phone: 2, then a login PIN (signupphonerequest).
            submit(screen, "Kuwait", "11111111");
            Intent login = next(Loginpinsubmit.class);
            assertEquals("+96511111111", login.getStringExtra("phonenumber"));
            assertEquals(StubServer.pendingPin("96511111111"), login.getStringExtra("pincode"));
            // The "login" extra tells the PIN screen which screen sent the user: signin1 sets it
            // and Login leaves it unset.
            assertEquals(screen == signin1.class ? "login" : null, login.getStringExtra("login"));
            // Clearing the account file shows that the PIN screen itself stores the number after a
            // correct PIN.
            prefs("account").edit().clear().commit();
            enter(Robolectric.buildActivity(Loginpinsubmit.class, login).setup().get(), login.getStringExtra("pincode"));
            next(MainActivity.class);
            assertEquals("+96511111111", prefs("account").getString("phonenumber", null));

            // A number that has a password goes to the password screen, which gets the number as
            // "phone".
            submit(screen, "Kuwait", "22222222");
            assertEquals("+96522222222", next(password.class).getStringExtra("phone"));

            // Five digits pass the client's length check, which refused four, so the number
            // reaches the server; its answer leads back to Login with the toast.
            submit(screen, "Kuwait", "12345");
            next(Login.class);
            assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        }

        // This device subscribes (PIN, then paid, createaccount): afterwards it goes straight in, 6.
        submit(Login.class, "Kuwait", "33333333");
        Intent sub = next(Subscription_pininput.class);
        // Paid only after the PIN was issued, so the PIN screen finds the number paid and creates
        // the account.
        StubServer.setPaid("96533333333", true);
        enter(Robolectric.buildActivity(Subscription_pininput.class, sub).setup().get(), sub.getStringExtra("pincode"));
        next(MainActivity.class);
        for (Class<? extends Activity> screen : new Class[] {Login.class, signin1.class}) {
            // With the account created from this device, even cleared preferences lead straight to
            // MainActivity, and the screen stores the number again.
            prefs("account").edit().clear().commit();
            submit(screen, "Kuwait", "33333333");
            assertEquals("+96533333333", next(MainActivity.class).getStringExtra("phonenumber"));
            assertEquals("+96533333333", prefs("account").getString("phonenumber", null));
        }
    }

    @Test
    public void egyptSubscribesInTheWebPage() {
        // An Egyptian number starts no activity; the form swaps its scroll view for the web view.
        Activity a = submit(Login.class, "Egypt", "01001234567");
        WebView web = a.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.scroll).getVisibility());
        assertEquals("https://www.service.example/he/newEgypt/subscription.php?lang=en",
                shadowOf(web).getLastLoadedUrl());
        nothingStarted();
    }

    @Test
    public void disclaimerTermsAndLoginLink() {
        for (Class<? extends Activity> screen : new Class[] {Login.class, signin1.class}) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            // The disclaimer is filled in after setup, so the test waits for it instead of reading
            // it at once.
            TestSupport.waitFor("the disclaimer", () -> text(a, R.id.Disclamer).startsWith("Please read the terms"));
            assertEquals("By subscribing you accept the terms and conditions.", text(a, R.id.miniDisclamer));
            // The terms link fires an ACTION_VIEW intent, not one of the app's screens.
            a.findViewById(R.id.textView281).performClick();
            assertEquals(Intent.ACTION_VIEW, TestSupport.nextStartedActivity().getAction());
        }
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        // Only Login links to signin1, so this is checked outside the loop.
        login.findViewById(R.id.login).performClick();
        next(signin1.class);
    }
}
