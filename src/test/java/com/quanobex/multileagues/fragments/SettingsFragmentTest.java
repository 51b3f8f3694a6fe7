/*
 * Drives the Settings tab of MainActivity (tab 3). openSettings first waits for the standings,
 * because the favourite-team list is built from them, and then waits for that list to fill.
 * Notifications and favourite clubs are saved to the stub for the device token stored in the
 * "account" preferences. A reply is detected by the team list's adapter being replaced, which
 * andWaitForTheReply waits for. Auto refresh, its minutes and the language are kept in
 * GlobalValue.prefs. Logout branches on whether a username or a phone number is stored and on the
 * stub's answers. The tests read the started screens through TestSupport.
 */
package com.quanobex.multileagues.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;
import com.quanobex.multileagues.activities.Login;
import com.quanobex.multileagues.activities.MainActivity;
import com.quanobex.multileagues.activities.UNSUB;
import com.quanobex.multileagues.activities.password;
import com.quanobex.multileagues.configs.GlobalValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import welrora.net.customerInfo;

/** The Settings tab of MainActivity against the stub server (league "1", its standings as the team list). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * The "account" preferences, where the test plants the token, the username and the number that
     * the screen reads.
     */
    private SharedPreferences account;

    @Before
    public void setUp() {
        new RankFragmentTest().freshApp();
        // setUp runs after freshApp inside it, so the stub is already running when the token is
        // stored.
        account = RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE);
        // The push token the start screens stored: the device's id for its settings on the server.
        account.edit().putString("tokenimei", "device-settings-test").commit();
    }

    /** A new MainActivity, its standings loaded, then its Settings tab with the team list built. */
    private static SettingsFragment openSettings() {
        MainActivity main = RankFragmentTest.startMain();
        // Waiting for the standings first, because the team rows are built from them.
        RankFragmentTest.standings(main);
        SettingsFragment settings = RankFragmentTest.page(main, 3, SettingsFragment.class);
        RecyclerView teams = settings.getView().findViewById(R.id.rcl_team);
        // The adapter can still be null, or empty, just after the view is created.
        TestSupport.waitFor("the team list", () -> teams.getAdapter() != null && teams.getAdapter().getItemCount() > 0);
        return settings;
    }

    private static <T extends View> T find(SettingsFragment settings, int id) {
        return settings.getView().findViewById(id);
    }

    /** Taps, then waits until the server's reply has rebuilt the team list. */
    private static void andWaitForTheReply(SettingsFragment settings, Runnable tap) {
        RecyclerView teams = find(settings, R.id.rcl_team);
        // The fragment replaces the team list's adapter when a reply arrives, so any other adapter
        // instance marks the reply.
        RecyclerView.Adapter<?> before = teams.getAdapter();
        tap.run();
        TestSupport.waitFor("the server's reply", () -> teams.getAdapter() != before);
    }

    /** The team rows' boxes, the list opened under the favourites header. */
    private static List<CheckBox> teamRows(SettingsFragment settings) {
        // The team rows sit inside layout_notification, which opens only when the favourites
        // header is tapped. Tapping it again would close it.
        if (find(settings, R.id.layout_notification).getVisibility() != View.VISIBLE) {
            find(settings, R.id.lbl_fav_teams).performClick();
        }
        RecyclerView teams = find(settings, R.id.rcl_team);
        int count = teams.getAdapter().getItemCount();
        // Waiting until the last position is bound, because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out yet.
        TestSupport.waitFor("the team rows", () -> teams.findViewHolderForAdapterPosition(count - 1) != null);
        List<CheckBox> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(teams.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chk_fav));
        }
        return rows;
    }

    private static int shown(SettingsFragment settings, int id) {
        return find(settings, id).getVisibility();
    }

    private static String nextScreen() {
        return TestSupport.nextStartedActivity().getComponent().getClassName();
    }

    /**
     * The names of the ticked rows, in list order and joined by commas, for example "Stonebay
     * City,Riverside United".
     */
    private static String favourites(List<CheckBox> rows) {
        StringBuilder names = new StringBuilder();
        for (CheckBox row : rows) {
            if (row.isChecked()) {
                names.append(names.length() == 0 ? "" : ",").append(row.getText());
            }
        }
        return names.toString();
    }

    @Test
    public void notificationsAndFavouritesSavedThenShownAsTheServerStoredThem() {
        // A tap before the team list is built sends nothing.
        SettingsFragment early = RankFragmentTest.page(RankFragmentTest.startMain(), 3, SettingsFragment.class);
        ((CheckBox) find(early, R.id.chk_getNotification)).performClick();

        SettingsFragment settings = openSettings();
        CheckBox notifications = find(settings, R.id.chk_getNotification);
        // Unchecked here, so the early tap above was not stored.
        assertFalse(notifications.isChecked());
        andWaitForTheReply(settings, notifications::performClick);
        // The box stays checked after the reply rebuilds the list.
        assertTrue(notifications.isChecked());

        // Rows in the standings' order: ticks on clubs 16 and 12 are sent as "16,12".
        List<CheckBox> rows = teamRows(settings);
        // All six rows are laid out as children, so none of the boxes is a recycled placeholder.
        assertEquals(RankFragmentTest.TABLE.size(), ((RecyclerView) find(settings, R.id.rcl_team)).getChildCount());
        // Rows 1 and 3 follow TABLE's order: Stonebay City (club 16) and Riverside United (club
        // 12).
        rows.get(1).performClick();
        rows.get(3).performClick();
        andWaitForTheReply(settings, () -> shadowOf(settings.getActivity()).clickMenuItem(R.id.action_save));
        // Save takes effect on the server's reply, which shows the saved toast and rebuilds the
        // list.
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.saved)));
        assertEquals("Stonebay City,Riverside United", favourites(teamRows(settings)));

        // A second load reads them back from the server (stored for this device).
        SettingsFragment again = openSettings();
        assertTrue(((CheckBox) find(again, R.id.chk_getNotification)).isChecked());
        assertEquals("Stonebay City,Riverside United", favourites(teamRows(again)));

        // Offline: the reply of the last load, from the cache; saving needs the network.
        RankFragmentTest.goOffline();
        SettingsFragment offline = openSettings();
        assertTrue(((CheckBox) find(offline, R.id.chk_getNotification)).isChecked());
        assertEquals("Stonebay City,Riverside United", favourites(teamRows(offline)));
        // Offline, the save is refused with the no_network toast and no reply is awaited.
        shadowOf(offline.getActivity()).clickMenuItem(R.id.action_save);
        assertTrue(ShadowToast.showedToast(offline.getString(R.string.no_network)));
    }

    @Test
    public void allBoxFollowsTheRows() {
        SettingsFragment settings = openSettings();
        // Notifications are turned on and the reply is awaited before the rows are read, so the
        // rows come from the rebuilt list.
        andWaitForTheReply(settings, ((CheckBox) find(settings, R.id.chk_getNotification))::performClick);
        CheckBox all = find(settings, R.id.chk_all);
        TextView label = find(settings, R.id.tv_status);
        List<CheckBox> rows = teamRows(settings);
        assertFalse(all.isChecked());
        // The user reads the list a while (the screen's timers run) before ticking "all".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Ticking "all" checks every row in TABLE's order and changes the label to "Deselect All".
        all.performClick();
        rows = teamRows(settings);
        assertEquals(String.join(",", RankFragmentTest.TABLE), favourites(rows));
        assertEquals("Deselect All", label.getText().toString());
        // Unticking one row clears the "all" box, and the label becomes " All", leading space
        // included.
        rows.get(0).performClick();
        assertFalse(all.isChecked());
        assertEquals(" All", label.getText().toString());
        // Re-ticking the last unticked row checks the "all" box again.
        rows.get(0).performClick();
        assertTrue(all.isChecked());
        // Unticking "all" clears every row.
        all.performClick();
        assertEquals("", favourites(teamRows(settings)));
    }

    @Test
    public void autoRefreshAndMinutesStoredAndZeroMinutesReadAsOne() {
        SettingsFragment settings = openSettings();
        CheckBox autoRefresh = find(settings, R.id.chk_auto_refresh);
        SeekBar minutes = find(settings, R.id.skbar_minute_refresh);
        TextView time = find(settings, R.id.tv_time);
        // The minutes panel stays hidden while auto refresh is off.
        assertEquals(View.GONE, find(settings, R.id.layou_time).getVisibility());

        // Turning auto refresh on shows the panel and stores both flags at once, with the minutes
        // starting at 1.
        autoRefresh.performClick();
        assertEquals(View.VISIBLE, find(settings, R.id.layou_time).getVisibility());
        assertTrue(GlobalValue.prefs.getBooleanValue("autoRefresh"));
        assertEquals(1, GlobalValue.prefs.getIntValue("progressValue"));
        assertEquals("1 mins", time.getText().toString());

        // setProgress alone is not expected to store anything. The value is saved when a drag
        // ends, so the test calls onStopTrackingTouch itself after each setProgress.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(minutes).getOnSeekBarChangeListener();
        minutes.setProgress(25);
        drag.onStopTrackingTouch(minutes);
        assertEquals(25, GlobalValue.prefs.getIntValue("progressValue"));
        // Zero minutes is read as one: both the label and the stored value become 1.
        minutes.setProgress(0);
        drag.onStopTrackingTouch(minutes);
        assertEquals("1 mins", time.getText().toString());
        assertEquals(1, GlobalValue.prefs.getIntValue("progressValue"));
        // Thirty is stored so a new screen can be checked for reading it back.
        minutes.setProgress(30);
        drag.onStopTrackingTouch(minutes);

        SettingsFragment again = openSettings();
        // A fresh Settings tab restores the box, the seek bar and the label from the stored
        // values.
        assertTrue(((CheckBox) find(again, R.id.chk_auto_refresh)).isChecked());
        assertEquals(30, ((SeekBar) find(again, R.id.skbar_minute_refresh)).getProgress());
        assertEquals("30 mins", ((TextView) find(again, R.id.tv_time)).getText().toString());
        ((CheckBox) find(again, R.id.chk_auto_refresh)).performClick();
        // Turning auto refresh off hides the panel and stores false.
        assertEquals(View.GONE, find(again, R.id.layou_time).getVisibility());
        assertFalse(GlobalValue.prefs.getBooleanValue("autoRefresh"));
    }

    @Test
    public void languageStoredOnlyOnOkAndMainScreenRestarted() {
        SettingsFragment settings = openSettings();
        // Nothing has been picked yet, and the stored language reads "en".
        assertEquals("en", GlobalValue.prefs.getStringValue("language"));

        find(settings, R.id.btn_language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rad_arabic).performClick();
        // Cancelling closes the dialog without storing a language. Idling the main looper lets the
        // cancel be handled before the dialog is reopened.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopened, OK without a new pick keeps the stored language: the cancelled pick is forgotten.
        find(settings, R.id.btn_language).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("en", GlobalValue.prefs.getStringValue("language"));

        find(settings, R.id.btn_language).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rad_german).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK after picking German stores "de", finishes the current activity and starts
        // MainActivity again.
        assertEquals("de", GlobalValue.prefs.getStringValue("language"));
        assertTrue(settings.getActivity().isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void logoutBranchesAndProfile() {
        SettingsFragment settings = openSettings();
        View logout = find(settings, R.id.logout);
        // checkunsub: no paid line seen -> profile hidden; no unsubscribe pending -> logout shown.
        TestSupport.tasksDone();
        assertEquals(View.VISIBLE, logout.getVisibility());
        assertEquals(View.GONE, shown(settings, R.id.profile));

        // A username unsubscribes through unsub2 and then asks for the password.
        StubServer.setPassword("fan7", "secret");
        account.edit().putString("username", "fan7").commit();
        // The username is removed from the preferences before the password screen starts.
        logout.performClick();
        assertEquals(password.class.getName(), nextScreen());
        assertFalse(account.contains("username"));

        // A Kuwaiti number likewise, then Login.
        StubServer.setPaid("+96550001234", true);
        account.edit().putString("phonenumber", "+96550001234").commit();
        logout.performClick();
        assertEquals(Login.class.getName(), nextScreen());
        // The number is removed once the unsubscribe has gone through.
        assertFalse(account.contains("phonenumber"));
        // Its line, paid, now has an unsubscribe pending: logout hidden, profile shown.
        SettingsFragment pending = openSettings();
        TestSupport.tasksDone();
        assertEquals(View.GONE, shown(pending, R.id.logout));
        assertEquals(View.VISIBLE, shown(pending, R.id.profile));
        pending.getView().findViewById(R.id.profile).performClick();
        // The profile entry opens customerInfo.
        assertEquals(customerInfo.class.getName(), nextScreen());

        // A name unsub2 does not know: the error toast, no screen.
        account.edit().putString("username", "nobody").commit();
        logout.performClick();
        // The reply comes asynchronously, so the test waits for the toast and then for the
        // progress dialog to close.
        TestSupport.waitFor("the error toast", () -> ShadowToast.showedToast(settings.getString(R.string.error)));
        TestSupport.waitFor("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // On failure, the username stays stored.
        assertTrue(account.contains("username"));
        // Removed so that the next tap takes the phone-number branch.
        account.edit().remove("username").commit();

        // Any other number: the UNSUB screen, nothing sent.
        account.edit().putString("phonenumber", "+201001234567").commit();
        logout.performClick();
        assertEquals(UNSUB.class.getName(), nextScreen());
        // The number stays stored, because the UNSUB screen handles the request itself.
        assertTrue(account.contains("phonenumber"));
    }
}
