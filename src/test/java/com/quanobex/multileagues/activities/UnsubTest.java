/*
 * Checks the unsubscribe form and the subscription screen against the stub server, using the form
 * helpers inherited from AccountScreensTest. A number the stub holds as paid, entered as a country
 * and local digits, is expected to reach the PIN screen in full international form, be stored in
 * the "account" preferences and leave a pending PIN on the stub. Empty, short or unknown numbers
 * give toasts and no stored number. The stub's paid flag decides what customerInfo shows. A test
 * that stops the stub restarts it in a finally block, so later tests find it running.
 */
package com.quanobex.multileagues.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;

import stubserver.StubServer;
import welrora.net.customerInfo;

/** UNSUB (asking to unsubscribe) and customerInfo (the subscription shown). */
@RunWith(RobolectricTestRunner.class)
public class UnsubTest extends AccountScreensTest {

    /**
     * The international form the form is expected to build from "Kuwait" and "012345678": the
     * leading zero of the local digits is dropped and the rest follows the country prefix.
     */
    private static final String KW = "+96512345678";

    @Test
    public void unsubscribeRequestOpensPinScreen() {
        // Only a number the stub knows gets through. The unknown number in the next test ends in
        // the error toast instead.
        StubServer.setPaid(KW, true);
        Activity a = submit(UNSUB.class, "Kuwait", "012345678");
        // After a successful submit, the submit button reads "Log out".
        assertEquals("Log out", text(a, R.id.subscribe));
        Intent pin = next(unsubpinsubmit.class);
        assertEquals(KW, pin.getStringExtra("phonenumber"));
        assertEquals(KW, prefs("account").getString("phonenumber", null));
        // The request left a four-character PIN pending on the stub for this number.
        assertEquals(4, StubServer.pendingPin(KW).length());
    }

    @Test
    public void unsubscribeNumberChecksAndUnknownNumber() {
        // An empty number is rejected on the device with the EMPTY_NUMBER toast.
        Activity a = submit(UNSUB.class, "Kuwait", "");
        assertEquals(EMPTY_NUMBER, ShadowToast.getTextOfLatestToast());
        // Resetting the toast record means the next assertion can only pass on a new toast.
        ShadowToast.reset();
        // Four digits are rejected with the same message as no digits.
        submit(UNSUB.class, "Kuwait", "1234");
        assertEquals(EMPTY_NUMBER, ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt started another screen.
        nothingStarted();

        // This number passes the local check but is unknown to the stub. The form is started
        // again, the error toast appears and no number is stored.
        submit(UNSUB.class, "Kuwait", "0099999999");
        next(UNSUB.class);
        assertEquals(a.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("account").contains("phonenumber"));
        // Lets the first request's progress dialog close before the server is stopped, so the
        // check on the latest dialog below concerns the new request.
        TestSupport.waitFor("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());

        // No reply: the same toast, and the form stays.
        ShadowToast.reset();
        // With the stub stopped, the request gets no reply at all.
        StubServer.stop();
        try {
            submit(UNSUB.class, "Kuwait", "012345678");
            waitToast(a.getString(R.string.error));
            nothingStarted();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restarted even when an assertion fails, because the other tests need the stub.
            StubServer.start();
        }
    }

    @Test
    public void customerInfoShowsTheSubscription() {
        StubServer.setPaid(KW, true);
        // customerInfo reads the number to look up from the "account" preferences, so it must be
        // stored before the activity is built.
        prefs("account").edit().putString("phonenumber", KW).commit();
        Activity a = Robolectric.buildActivity(customerInfo.class).setup().get();
        // The plan arrives asynchronously, so the test waits for the label before reading the
        // dates.
        TestSupport.waitFor("the plan", () -> "Daily".equals(text(a, R.id.sbplan)));
        // The expected dates use the UTC calendar day, not the device's zone.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        assertEquals(KW, text(a, R.id.phonenumber));
        assertEquals(today.toString(), text(a, R.id.subscriptiondate));
        assertEquals(today.toString(), text(a, R.id.renewdate));
        // A daily plan's next payment falls one day after today.
        assertEquals(today.plusDays(1).toString(), text(a, R.id.nextpayment));

        StubServer.setPaid(KW, false);
        // A fresh activity, because the first one has already shown the paid reply.
        Activity unpaid = Robolectric.buildActivity(customerInfo.class).setup().get();
        TestSupport.waitFor("no plan", () -> "No plan".equals(text(unpaid, R.id.sbplan)));
        // With no plan, the next-payment field shows "-" instead of a date.
        assertEquals("-", text(unpaid, R.id.nextpayment));
    }
}
