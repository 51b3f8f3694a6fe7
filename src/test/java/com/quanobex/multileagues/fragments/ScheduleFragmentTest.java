/*
 * Opens the Schedule tab of MainActivity (tab 1) and checks that the list shows the three matches
 * of the current round with their titles. The first row's second line is checked as the kick-off
 * time converted into the device's time zone.
 */
package com.quanobex.multileagues.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** The Schedule tab of MainActivity lists the current round (103 of league "1", not the last, 104). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    @Before
    public void setUp() {
        // Shares RankFragmentTest's reset of static state and stub.
        new RankFragmentTest().freshApp();
    }

    @Test
    public void matchesOfTheCurrentRoundListed() {
        ScheduleFragment schedule = RankFragmentTest.page(RankFragmentTest.startMain(), 1, ScheduleFragment.class);
        ListView list = schedule.getView().findViewById(R.id.lv_items);
        TestSupport.waitFor("the matches", () -> list.getAdapter().getCount() > 0);

        List<String> titles = RankFragmentTest.texts(list, android.R.id.text1);
        assertEquals(3, titles.size());
        assertEquals("Northbridge FC 2 - 2 Hillcrest Athletic", titles.get(0));
        // This match's score is checked only as digits.
        assertTrue(titles.get(1), titles.get(1).matches("Riverside United \\d+ - \\d+ Old Mill Rovers"));
        assertEquals("Stonebay City - Eastgate Town", titles.get(2));
        // Match 1007 kicks off today at 12:00 UTC, shown in the device's time zone.
        String kickOff = LocalDate.now(ZoneOffset.UTC).atTime(LocalTime.NOON).atOffset(ZoneOffset.UTC)
                .atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        assertEquals(kickOff, RankFragmentTest.texts(list, android.R.id.text2).get(0));
    }
}
