/*
 * Opens the News tab of MainActivity (tab 2), waits until the feed list has rows, and checks the
 * three entry titles in order. It then taps the second row and checks that the app starts a view
 * intent for that entry's link.
 */
package com.quanobex.multileagues.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The News tab of MainActivity lists league "1"'s feed; a tap opens the entry's link. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Before
    public void setUp() {
        new RankFragmentTest().freshApp();
    }

    @Test
    public void feedOfTheLeagueListedAndATapOpensTheLink() {
        NewsFragment news = RankFragmentTest.page(RankFragmentTest.startMain(), 2, NewsFragment.class);
        ListView list = news.getView().findViewById(R.id.lv_items);
        TestSupport.waitFor("the feed", () -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Northbridge stay top after late Stone equaliser", "Cole's double lifts Stonebay City",
                "Round 4 preview: Hillcrest host Riverside"), RankFragmentTest.texts(list, android.R.id.text1));

        // Position 1 and id 1 stand for the second entry. The tap must open its link, not the
        // first entry's.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent open = TestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://backend.example/news/2.html", open.getDataString());
    }
}
