/*
 * Tests MainActivity as the subscription screens start it. An optional "contextmsg" extra is
 * toasted, and the stored "language" value sets the locale of the resources. A TabsMainAdapter
 * backs the pager with four titled tabs, and the action-bar menu follows the selected tab. setUp
 * clears GlobalValue's statics, sets leagueId to "1" and starts the server with no accounts.
 */
package com.quanobex.multileagues.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;
import com.quanobex.multileagues.adapters.TabsMainAdapter;
import com.quanobex.multileagues.configs.FruitySharedPreferences;
import com.quanobex.multileagues.configs.GlobalValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen, started as the screens behind the subscription check start it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Statics survive between tests in one JVM; nulling them makes the activity build them
        // afresh.
        GlobalValue.prefs = null;
        GlobalValue.arrRankClubs = null;
        GlobalValue.leagueId = "1";
        TestSupport.startServer();
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void tabsMenuMessageAndStoredLanguage() {
        // Stored before the activity is built, because the language is applied while the activity
        // is being created.
        new FruitySharedPreferences(RuntimeEnvironment.getApplication()).putStringValue("language", "de");
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("contextmsg", "Welcome, your subscription is active"));

        assertEquals("Welcome, your subscription is active", ShadowToast.getTextOfLatestToast());
        // The first locale of the configuration is the one the stored language code selects.
        assertEquals("de", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        ViewPager pager = main.findViewById(R.id.pager);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertTrue(pager.getAdapter() instanceof TabsMainAdapter);
        String[] titles = {"Rank", "Schedule", "News", "Settings"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        // menu_main in the action bar: the Rank tab offers refresh, the Settings tab save.
        assertNotNull(main.getSupportActionBar());
        // The options menu is created after setup, so the test polls until the shadow reports one.
        TestSupport.waitFor("the options menu", () -> shadowOf(main).getOptionsMenu() != null);
        Menu menu = shadowOf(main).getOptionsMenu();
        // On the Rank tab (index 0) only refresh is visible; save and filter are hidden.
        assertTrue(menu.findItem(R.id.action_refresh).isVisible());
        assertFalse(menu.findItem(R.id.action_save).isVisible());
        assertFalse(menu.findItem(R.id.action_filter).isVisible());
        // Selecting tab 3 moves the pager to the same index, and the menu is rebuilt for Settings:
        // save shows and refresh hides.
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        TestSupport.waitFor("the Settings menu", () ->
                shadowOf(main).getOptionsMenu().findItem(R.id.action_save).isVisible());
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.action_refresh).isVisible());

        // Without the extra nothing is shown.
        ShadowToast.reset();
        // A second start without the extra. shownToastCount counts from the reset above, so zero
        // proves this start showed no toast.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
