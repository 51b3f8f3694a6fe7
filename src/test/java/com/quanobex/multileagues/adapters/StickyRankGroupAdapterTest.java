/*
 * Exercises StickyRankGroupAdapter, which shows standings rows under one sticky header per group
 * and maps between list positions and group sections. The first test feeds it league 1's group
 * standing from the stub through ModelManager and checks each row next to its header. The second
 * uses six hand-made rows in three group runs to trace getSectionForPosition and
 * getPositionForSection at and beyond both ends, then checks an empty adapter.
 */
package com.quanobex.multileagues.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;
import com.quanobex.multileagues.configs.GlobalValue;
import com.quanobex.multileagues.modelmanager.ModelManager;
import com.quanobex.multileagues.modelmanager.ModelManagerTest;
import com.quanobex.multileagues.objects.RankGroupObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A group standing as rows under one header per group, with its section indices. */
@RunWith(RobolectricTestRunner.class)
public class StickyRankGroupAdapterTest {

    private Activity activity;
    private LinearLayout parent;

    @Before
    public void setUp() {
        // Set before each test so the group request is made for league "1".
        GlobalValue.leagueId = "1";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new LinearLayout(activity);
    }

    @Test
    public void groupStandingOfLeague1ShowsRowsUnderGroupHeaders() throws Exception {
        TestSupport.startServer();
        ModelManagerTest.Reply reply = new ModelManagerTest.Reply();
        ModelManager.getClubsGroup(activity, false, reply);
        TestSupport.waitFor("the group standing", reply::done);
        JSONArray data = new JSONObject(reply.text).getJSONArray("data");
        ArrayList<RankGroupObject> rows = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject r = data.getJSONObject(i);
            rows.add(row(r.getString("group"), r.getString("groupName"), r.getString("position"),
                    r.getString("name"), r.getString("played"), r.getString("point")));
        }

        StickyRankGroupAdapter adapter = new StickyRankGroupAdapter(activity, rows);
        // Only the six club rows are counted. Headers are not positions of their own.
        assertEquals(6, adapter.getCount());
        String[] names = {"Northbridge FC", "Riverside United", "Hillcrest Athletic", "Stonebay City",
                "Old Mill Rovers", "Eastgate Town"};
        for (int i = 0; i < 6; i++) {
            View v = adapter.getView(i, null, parent);
            JSONObject r = data.getJSONObject(i);
            // Rows 0 to 2 fall under header id 1, "Group A", and rows 3 to 5 under id 2, "Group
            // B". The rank restarts in each group: i % 3 + 1 gives 2 for row 4.
            assertEquals((i < 3 ? "1 Group A" : "2 Group B") + " | " + (i % 3 + 1) + " " + names[i] + " "
                    + r.getString("played") + " " + r.getString("point"),
                    adapter.getHeaderId(i) + " " + text(adapter.getHeaderView(i, null, parent), R.id.lblHeader)
                    + " | " + text(v, R.id.lbl_rank_clubs) + " " + text(v, R.id.lbl_name_clubs)
                    + " " + text(v, R.id.lbl_value_p) + " " + text(v, R.id.lbl_value_pts));
        }
        // The sections are the distinct group ids, as Integers, in the order they first appear.
        assertArrayEquals(new Object[] {1, 2}, adapter.getSections());
    }

    @Test
    public void sectionIndicesFollowTheGroupRuns() {
        ArrayList<RankGroupObject> rows = new ArrayList<>();
        // The runs are two rows of group 1, three of group 2 and one of group 3, starting at
        // positions 0, 2 and 5.
        for (String group : new String[] {"1", "1", "2", "2", "2", "3"}) {
            rows.add(row(group, "G" + group, "", "", "", ""));
        }
        StickyRankGroupAdapter adapter = new StickyRankGroupAdapter(activity, rows);
        assertArrayEquals(new Object[] {1, 2, 3}, adapter.getSections());
        // Index k holds position k − 1. start holds sections −1 to 2 at indexes 0 to 3, and index
        // 4 receives every section from 3 to 6, so only the value for 6 remains.
        int[] sectionOf = new int[8];
        int[] start = new int[5];
        // One loop drives both lookups over the same range, −1 to 6.
        for (int i = -1; i < 7; i++) {
            sectionOf[i + 1] = adapter.getSectionForPosition(i);
            start[Math.min(i + 1, 4)] = adapter.getPositionForSection(i);
        }
        // Position −1 gives −1. Position 6, one past the last row, still gives the last section,
        // 2.
        assertArrayEquals(new int[] {-1, 0, 0, 1, 1, 1, 2, 2}, sectionOf); // positions -1..6
        // Section −1 gives 0, the start of the first run. Sections past the end give 5, the start
        // of the last run.
        assertArrayEquals(new int[] {0, 0, 2, 5, 5}, start); // sections -1..2, then 3..6 clamped
        // Position 4 lies in the run of group 2, so its header shows that group's name.
        assertEquals("G2", text(adapter.getHeaderView(4, null, parent), R.id.lblHeader));

        // With no rows, there are no sections, every section starts at 0 and every position has
        // section −1.
        StickyRankGroupAdapter empty = new StickyRankGroupAdapter(activity, new ArrayList<>());
        assertEquals(0, empty.getSections().length);
        assertEquals(0, empty.getPositionForSection(0));
        assertEquals(-1, empty.getSectionForPosition(0));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RankGroupObject row(String group, String groupName, String position, String name, String played,
            String points) {
        RankGroupObject o = new RankGroupObject();
        o.setGroupId(group);
        o.setGroupName(groupName);
        o.setPosition(position);
        o.setmNameClubs(name);
        o.setmP(played);
        o.setmPTS(points);
        return o;
    }
}
