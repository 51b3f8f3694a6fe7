/*
 * Tests the Rank tab and provides the helpers the other fragment tests share. freshApp clears
 * GlobalValue's static state and starts the stub. startMain builds MainActivity. page selects a
 * tab and waits through fragment until that page's fragment has a view. standings waits until the
 * Rank list holds the whole TABLE. goOffline makes Robolectric report a disconnected network for
 * the rest of the test. The tests cover the table and its refresh, the cached table when the
 * server is stopped or the device is offline, and the no-data label for a league without clubs.
 */
package com.quanobex.multileagues.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;
import com.quanobex.multileagues.activities.MainActivity;
import com.quanobex.multileagues.configs.GlobalValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The Rank tab of MainActivity against the stub server (league "1"). */
@RunWith(RobolectricTestRunner.class)
public class RankFragmentTest {

    /** League 1's table as the stub computes it from the finished matches (clubs 11,16,14,12,13,15). */
    static final List<String> TABLE = Arrays.asList("Northbridge FC", "Stonebay City", "Old Mill Rovers",
            "Riverside United", "Hillcrest Athletic", "Eastgate Town");

    /** A new user's app: no shared state left from earlier tests; the server forgets every account. */
    @Before
    public void freshApp() {
        // Nulling these static fields makes the app build its preferences and standings anew,
        // instead of reusing objects a previous test left behind.
        GlobalValue.prefs = null;
        GlobalValue.arrRankClubs = null;
        GlobalValue.leagueId = "1";
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // aLeagueWithoutClubsShowsNoData switches to league "99", so the league is reset for the
        // tests that follow.
        GlobalValue.leagueId = "1";
    }

    /** MainActivity started as the screens behind the subscription check start it. */
    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Selects the tab as a user does and waits for its page's fragment to have its view. */
    static <T extends Fragment> T page(MainActivity main, int tab, Class<T> type) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        return fragment(main, type);
    }

    /** Waits until the activity holds a fragment of this type with its view. */
    static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        // A one-element array, because the lambda cannot assign a local variable.
        final Object[] found = new Object[1];
        TestSupport.waitFor(type.getSimpleName(), () -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // A fragment can be attached before its view exists, so only a fragment with a
                // view counts. If several match, the last one found wins.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The text of one view of every row the list shows. */
    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row is built with a null convertView, including rows the list has not laid out
            // on screen.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network in the DISCONNECTED state becomes the active one, so the app's
        // connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Waits until the Rank tab shows the whole table. */
    static ListView standings(MainActivity main) {
        ListView list = page(main, 0, RankFragment.class).getView().findViewById(R.id.lv_rank_clubs);
        // At least the full table, so a list that is still filling does not pass.
        TestSupport.waitFor("the standings", () -> list.getAdapter().getCount() >= TABLE.size());
        return list;
    }

    @Test
    public void standingsListedAndRefreshReloadsThemOnce() {
        MainActivity main = startMain();
        ListView list = standings(main);
        assertEquals(TABLE, texts(list, R.id.lbl_name_clubs));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), texts(list, R.id.lbl_rank_clubs));
        // Northbridge FC won 3-1 and drew 1-1 and 2-2: P W D L GD PTS.
        int[] ids = {R.id.lbl_value_p, R.id.lbl_value_w, R.id.lbl_value_d, R.id.lbl_value_l, R.id.lbl_value_gd,
                R.id.lbl_value_pts};
        StringBuilder first = new StringBuilder();
        for (int id : ids) {
            first.append(texts(list, id).get(0)).append(' ');
        }
        // Three games played: W 1, D 2, L 0. The goal difference is (3 − 1) + 0 + 0 = 2, and the
        // points are 3 + 1 + 1 = 5.
        assertEquals("3 1 2 0 2 5 ", first.toString());

        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // The refresh shows a progress dialog at once. A dialog that is showing proves a request
        // went out, and the test waits for it to close.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("the refresh sends a request", progress.isShowing());
        TestSupport.waitFor("the refreshed standings", () -> !progress.isShowing());
        assertEquals(TABLE, texts(list, R.id.lbl_name_clubs));
    }

    @Test
    public void offlineOrWhenTheRequestFailsTheCachedStandingsAreShown() {
        standings(startMain());

        // The table loaded above remains cached. With the stub stopped, the request fails and the
        // Rank tab shows the cached table once its loading panel is hidden.
        StubServer.stop();
        try {
            View failed = page(startMain(), 0, RankFragment.class).getView();
            TestSupport.waitFor("the cached standings", () -> failed.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
            assertEquals(TABLE, texts(failed.findViewById(R.id.lv_rank_clubs), R.id.lbl_name_clubs));
        } finally {
            // Restarted before going offline, and even if an assertion fails.
            StubServer.start();
        }

        // Offline, the app reads the cache directly and says so with the offline toast. The
        // no-data label and the loading panel both stay hidden.
        goOffline();
        ShadowToast.reset();
        MainActivity offline = startMain();
        View rank = page(offline, 0, RankFragment.class).getView();
        ListView list = rank.findViewById(R.id.lv_rank_clubs);
        assertTrue(ShadowToast.showedToast(offline.getString(R.string.msg_using_offline_data)));
        assertEquals(TABLE, texts(list, R.id.lbl_name_clubs));
        assertEquals(View.GONE, offline.findViewById(R.id.lbl_no_data).getVisibility());
        assertEquals(View.GONE, rank.findViewById(R.id.loadingPanel).getVisibility());
    }

    @Test
    public void aLeagueWithoutClubsShowsNoData() {
        // The stub has no clubs for this league.
        GlobalValue.leagueId = "99";
        RankFragment rank = page(startMain(), 0, RankFragment.class);
        View noData = rank.getView().findViewById(R.id.lbl_no_data);
        // The label appears only after the empty reply arrives, so the test waits for it.
        TestSupport.waitFor("the no-data label", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) rank.getView().findViewById(R.id.lv_rank_clubs)).getAdapter().getCount());
        assertEquals(View.GONE, rank.getView().findViewById(R.id.loadingPanel).getVisibility());
    }
}
