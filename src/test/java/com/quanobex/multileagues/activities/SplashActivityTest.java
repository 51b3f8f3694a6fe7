/*
 * Tests where SplashActivity routes. launch rebuilds the state an earlier run would leave (a phone
 * number or username in "account", an "ip" value in "getip"), drops queued intents and starts the
 * splash. After its delay the splash picks a screen from that state and the server's replies. A
 * stored "ip" or an empty phone routes before any account check. Otherwise the server's answer for
 * the account picks the screen: paid, subscription PIN pending, login PIN pending or unsubscribe
 * pending.
 */
package com.quanobex.multileagues.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quanobex.multileagues.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

/** Where SplashActivity, the launcher, routes after 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AccountScreensTest {

    private static final String PHONE = "+96512345678";

    /** Leaves the account as earlier runs stored it (key/value, getip/ip) and starts the launcher. */
    private static SplashActivity launch(String key, String value, String ip) {
        // Both files are cleared so the previous launch's state can't leak into this one.
        prefs("account").edit().clear().commit();
        prefs("getip").edit().clear().commit();
        if (key != null) {
            prefs("account").edit().putString(key, value).commit();
        }
        if (ip != null) {
            prefs("getip").edit().putString("ip", ip).commit();
        }
        // Intents from earlier launches are dropped, so next() sees this launch's first.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static String token() {
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    @Test
    public void paidPhoneOpensMainAndRegistersToken() {
        StubServer.setPaid(PHONE, true);
        launch("phonenumber", PHONE, null);
        next(MainActivity.class);
        // Routing a paid phone to MainActivity also stores the Firebase token and registers it at
        // the server for that phone.
        TestSupport.waitFor("the token", () -> token().equals(prefs("account").getString("tokenimei", null)));
        TestSupport.waitFor("the device registered", () -> StubServer.registeredDevice(token()) != null);
        Map<String, String> device = StubServer.registeredDevice(token());
        assertEquals(PHONE, device.get("phonenumber"));
    }

    @Test
    public void routesBeforeTheAccountCheck() {
        // With "ip" already "1", MainActivity opens for an unpaid phone without an account check,
        // and the splash finishes.
        SplashActivity splash = launch("phonenumber", PHONE, "1");
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
        // An empty stored number counts as none and leads to Login.
        splash = launch("phonenumber", "", null);
        next(Login.class);
        assertTrue(splash.isFinishing());
        launch(null, null, null);
        next(Login.class);
        // With no account stored, the server's getip success code picks the route: 2 opens the
        // password screen, and by default Login opens.
        StubServer.setIpSuccess(2);
        launch(null, null, null);
        next(password.class);

        // The phone is unpaid here, yet success 1 opens MainActivity, registers the device and
        // stores "1" for later launches.
        StubServer.setIpSuccess(1);
        launch("phonenumber", PHONE, null);
        next(MainActivity.class);
        TestSupport.waitFor("getip stored", () -> "1".equals(prefs("getip").getString("ip", null)));
        TestSupport.waitFor("the device registered", () -> StubServer.registeredDevice(token()) != null);
    }

    @Test
    public void accountCheckCodes() {
        // An unpaid phone with nothing pending leads to Login with a toast, and the splash
        // finishes.
        SplashActivity splash = launch("phonenumber", PHONE, null);
        next(Login.class);
        waitToast("Try agian");
        TestSupport.waitFor("the splash to finish", splash::isFinishing);
        // A pending subscription PIN makes the next launch open the subscription PIN screen.
        ask("subphonerequest", "phonen", PHONE);
        launch("phonenumber", PHONE, null);
        next(Subscription_pininput.class);
        // A login PIN, issued while the phone was paid, still pending when it no longer is.
        StubServer.setPaid(PHONE, true);
        ask("signupphonerequest", "phonen", PHONE);
        StubServer.setPaid(PHONE, false);
        launch("phonenumber", PHONE, null);
        next(Loginpinsubmit.class);
        // Paid again with an unsubscribe pending, the launch opens the unsubscribe PIN screen.
        StubServer.setPaid(PHONE, true);
        ask("unsub2", "phonen", PHONE);
        launch("phonenumber", PHONE, null);
        next(unsubpinsubmit.class);

        // A stored username is checked as well: unpaid it opens the password screen, paid it opens
        // MainActivity.
        launch("username", "fan1", null);
        next(password.class);
        StubServer.setPaid("fan1", true);
        launch("username", "fan1", null);
        next(MainActivity.class);
    }

    @Test
    public void waitsForThePermissions() {
        // Denied before the splash starts, so READ_PHONE_STATE is the first permission it
        // requests.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Back from the settings screen, still denied: asked for once more, and only for it.
        controller.pause().stop().restart();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Two seconds pass the splash delay, yet nothing starts while the permission is missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granted and reported with request code 1, the splash routes on; with no stored account
        // it goes to Login.
        splash.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        next(Login.class);
    }
}
