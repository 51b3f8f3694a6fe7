/*
 * Hosts DashboardMainAdapter in a ViewPager inside a plain FragmentActivity, without MainActivity.
 * It waits for the DashboardFragment page to have a view and for its list to fill from the stub,
 * then checks that the match titles from several leagues are listed in kick-off order. A played
 * match shows its score between the club names, and an unplayed one shows only a dash.
 */
package com.quanobex.multileagues.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;
import com.quanobex.multileagues.adapters.DashboardMainAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** DashboardMainAdapter's one page in a ViewPager lists today's matches of every league. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    @Before
    public void setUp() {
        // Reuses RankFragmentTest's reset: fresh static state and a running stub.
        new RankFragmentTest().freshApp();
    }

    @Test
    public void todaysMatchesOfEveryLeagueListedByKickOff() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // The pager gets an id and becomes the content view before the adapter is set, because the
        // fragment adapter adds its pages to the container with this id.
        pager.setId(R.id.pager);
        host.setContentView(pager);
        pager.setAdapter(new DashboardMainAdapter(host.getSupportFragmentManager()));

        ListView list = RankFragmentTest.fragment(host, DashboardFragment.class).getView().findViewById(R.id.lv_items);
        TestSupport.waitFor("the matches", () -> list.getAdapter().getCount() > 0);

        List<String> titles = RankFragmentTest.texts(list, android.R.id.text1);
        assertEquals(5, titles.size());
        assertEquals("Northbridge FC 2 - 2 Hillcrest Athletic", titles.get(0));
        assertEquals("Harbour Lights - Cliffside Wanderers", titles.get(1));
        // This match's score is checked only as digits, not as fixed values.
        assertTrue(titles.get(2), titles.get(2).matches("Riverside United \\d+ - \\d+ Old Mill Rovers"));
        assertEquals("Sandpoint SC - Lighthouse Albion", titles.get(3));
        assertEquals("Stonebay City - Eastgate Town", titles.get(4));
    }
}
