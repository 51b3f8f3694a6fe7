/*
 * Base class for the account-screen tests. Before each test it clears GlobalValue's statics,
 * restarts the server with no accounts, sets up a Kuwaiti host and sets an ANDROID_ID. The helpers
 * drive screens as a user does: form picks the spinner's country and types the number, and submit
 * then clicks subscribe. Outcomes are read through toasts (waitToast), started intents (next,
 * nothingStarted) and SharedPreferences (prefs). ask posts straight to the server through the
 * app's JSONParser, to set up the state a previous screen would have left.
 */
package com.quanobex.multileagues.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;
import com.quanobex.multileagues.configs.GlobalValue;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** What the tests of the account and subscription screens share: the stub server, a Kuwaiti SIM, a device id. */
public abstract class AccountScreensTest {

    /**
     * The same toast is shown for an empty number and for one that is too short.
     */
    static final String EMPTY_NUMBER = "Please enter your phone number";

    @Before
    public void setUp() {
        // Statics outlive a single test in the shared JVM, so they are reset before each one.
        GlobalValue.prefs = null;
        GlobalValue.arrRankClubs = null;
        TestSupport.startServer();
        TestSupport.prepareHost("kw");
        // The device's id, which the screens send as "ahwe" (Robolectric has none by default).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2b9c1d7e3a4b60");
    }

    /**
     * Opens the named file in private mode; the tests read and clear the "account", "phone" and
     * "getip" files through it.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A request to the subscription stand-in, as an earlier screen of the app makes it. */
    static JSONObject ask(String name, String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        // Arguments come flattened as key, value, key, value, so their count must be even; with an
        // odd count the last key's value index is out of bounds.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The name picks the endpoint, as in ask("checkisactive", "phonen", KW); the parsed JSON
        // reply is returned.
        return new JSONParser().makeHttpRequest("https://www.backend.example/he/egypt/" + name + ".php", "POST", params);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types a PIN on a PIN screen and sends it. */
    static void enter(Activity a, String pin) {
        // PIN screens read the code from Textcode and send it when buttonrequestactivsetcode is
        // clicked.
        type(a, R.id.Textcode, pin);
        a.findViewById(R.id.buttonrequestactivsetcode).performClick();
    }

    static void waitToast(String text) {
        TestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent next(Class<?> expected) {
        Intent next = TestSupport.nextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static void nothingStarted() {
        // With an always-true condition the loop never runs, so only waitFor's final idle happens;
        // pending posts run before the check that no activity was started.
        TestSupport.waitFor("idle", () -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the screen, picks the country in the spinner as a user does and types the number. */
    static Activity form(Class<? extends Activity> screen, String country, String number) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        Spinner spinner = a.findViewById(R.id.spinner_new);
        // Every item that starts with the country is selected in turn, so the last match wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().startsWith(country)) {
                spinner.setSelection(i);
            }
        }
        // The country label is set by the spinner's selection listener, which runs after
        // setSelection; the number is typed only once the label shows the chosen country.
        TestSupport.waitFor("the code of " + country, () -> text(a, R.id.countname).startsWith(country));
        type(a, R.id.editTextphone, number);
        return a;
    }

    static Activity submit(Class<? extends Activity> screen, String country, String number) {
        Activity a = form(screen, country, number);
        // Returns without waiting; the caller waits for the toast, intent or dialog that the click
        // leads to.
        a.findViewById(R.id.subscribe).performClick();
        return a;
    }
}
