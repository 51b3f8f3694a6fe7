/*
 * Renders EventAdapter's rows and turns each one into a single line of text. The match has club
 * "11" at home and club "12" away. describe() reads which side is visible, the minute, up to three
 * slot labels with the resource name of each icon, and the score, or reports "gone" for a
 * collapsed row. The first test feeds the adapter match 1001's events as ModelManager fetches them
 * from the stub. The second uses hand-built events to pin down the order, the side, substitution
 * pairing and the redrawing of reused row views.
 */
package com.quanobex.multileagues.adapters;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.TestSupport;
import com.quanobex.multileagues.modelmanager.ModelManager;
import com.quanobex.multileagues.modelmanager.ModelManagerTest;
import com.quanobex.multileagues.objects.EventObject;
import com.quanobex.multileagues.objects.MatchObj;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rows of a match's events, as EventAdapter draws them. */
@RunWith(RobolectricTestRunner.class)
public class EventAdapterTest {

    /**
     * Hosts the inflated rows. It is built fresh for each test.
     */
    private Activity activity;
    /**
     * Passed as the parent to getView, which inflates rows without a real list.
     */
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    @Test
    public void eventsOfMatch1001LatestFirstOnTheirSideWithTheirIcons() throws Exception {
        // The stub must be running before ModelManager's request is sent.
        TestSupport.startServer();
        // Reply collects the raw response text. Its done flag is polled below until the
        // asynchronous request completes.
        ModelManagerTest.Reply reply = new ModelManagerTest.Reply();
        ModelManager.getEventsByMatch(activity, "1001", false, reply);
        TestSupport.waitFor("the events", reply::done);
        // Each element of "data" is copied field by field into an EventObject, the same way the
        // hand-built events are made.
        JSONArray data = new JSONObject(reply.text).getJSONArray("data");
        ArrayList<EventObject> events = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject e = data.getJSONObject(i);
            events.add(event(e.getString("clubId"), e.getString("type"), e.getString("minute"),
                    e.getString("player"), e.getString("score"), e.getString("currentScore")));
        }

        // Events of club "11" are drawn on the home side. Every other club, "12" or the unknown
        // "99" in the next test, is drawn away.
        EventAdapter adapter = new EventAdapter(activity, events, match("11", "12"));
        // The latest minute comes first. A substitution uses two positions: the first shows the
        // player coming on with the player going off, and the second is collapsed to "gone".
        assertEquals(asList("88' home ic_own_goal:E. Frost [3 - 1]",
                "85' away ic_red_card:P. Kent",
                "77' home ic_penalty:A. Stone [2 - 1]",
                "60' home ic_arrow_up:C. Hale ic_arrow_down:D. Moss",
                "gone",
                "55' away ic_yellow_card:P. Kent",
                "40' away ball:B. Reed [1 - 1]",
                "23' home ball:A. Stone [1 - 0]"), rows(adapter));
    }

    @Test
    public void minutesSortAsNumbersOtherClubsGoAwayAndRecycledRowsAreRedrawn() {
        // In the hand-built list, type "6" is drawn with ic_arrow_up, "7" with ic_arrow_down, "5"
        // with ic_penalty, "1" with the ball and "3" with ic_yellow_card. An isScore of "1" shows
        // the score and "2" hides it.
        ArrayList<EventObject> events = new ArrayList<>(asList(
                event("12", "6", "9", "In A", "2", "0 - 0"),
                event("12", "7", "9", "Out B", "2", "0 - 0"),
                event("11", "5", "45", "Pen C", "2", "0 - 1"), // a missed penalty: no score shown
                event("12", "1", "12", "Goal D", "1", "0 - 1"),
                event("99", "3", "90", "Card E", "2", "0 - 1"),
                // both clubs substitute at one minute: each pairs with its own player going off
                event("12", "7", "5", "Out F", "2", "0 - 0"),
                event("11", "6", "5", "In G", "2", "0 - 0"),
                event("11", "7", "5", "Out H", "2", "0 - 0"),
                event("12", "6", "5", "In I", "2", "0 - 0"),
                // one club substitutes twice at one minute: two pairs
                event("11", "6", "70", "In J", "2", "0 - 1"),
                event("11", "7", "70", "Out K", "2", "0 - 1"),
                event("11", "6", "70", "In L", "2", "0 - 1"),
                event("11", "7", "70", "Out M", "2", "0 - 1")));
        // Thirteen events give thirteen positions. Each substitution pair fills one row and
        // collapses the other.
        EventAdapter adapter = new EventAdapter(activity, events, match("11", "12"));
        assertEquals(asList("90' away ic_yellow_card:Card E",
                "70' home ic_arrow_up:In J ic_arrow_down:Out K",
                "gone",
                "70' home ic_arrow_up:In L ic_arrow_down:Out M",
                "gone",
                "45' home ic_penalty:Pen C",
                "12' away ball:Goal D [0 - 1]",
                "9' away ic_arrow_up:In A ic_arrow_down:Out B",
                "gone",
                "gone",
                "5' home ic_arrow_up:In G ic_arrow_down:Out H",
                "gone",
                "5' away ic_arrow_up:In I ic_arrow_down:Out F"), rows(adapter));
        // getItem follows the sorted order. Card E was fifth in the input but is item 0.
        assertEquals("Card E", ((EventObject) adapter.getItem(0)).getmPlayer());

        // A substitution row reused for a goal, then for a home event; a collapsed row reused.
        View row = adapter.getView(7, null, parent);
        assertEquals("12' away ball:Goal D [0 - 1]", describe(adapter.getView(6, row, parent)));
        assertEquals("45' home ic_penalty:Pen C", describe(adapter.getView(5, row, parent)));
        // Position 8 is collapsed. Reusing it for position 0 shows that the row is made visible
        // again.
        View gone = adapter.getView(8, null, parent);
        assertEquals("90' away ic_yellow_card:Card E", describe(adapter.getView(0, gone, parent)));
    }

    /**
     * A null convertView for every position inflates each row fresh, so the rows do not affect one
     * another.
     */
    private List<String> rows(EventAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(describe(adapter.getView(i, null, parent)));
        }
        return rows;
    }

    /** "minute side icon:player ... [score]" of what the row shows, or "gone". */
    private String describe(View row) {
        // Collapsed rows are reported before any side checks, since their inner views are not
        // meant to be read.
        if (row.getVisibility() == View.GONE) {
            return "gone";
        }
        // A side counts as shown only when both its text block and its icon block are visible.
        boolean home = shown(row, R.id.rl_events_home) && shown(row, R.id.ll_img_events_home);
        boolean away = shown(row, R.id.rl_events_away) && shown(row, R.id.ll_img_events_away);
        // The two booleans must differ: exactly one side is drawn.
        assertNotEquals("one side shown", home, away);
        StringBuilder s = new StringBuilder(text(row, R.id.lbl_event_minute)).append(home ? " home" : " away");
        for (String slot : new String[] {"top", "mid", "bottom"}) {
            // The slot views are looked up by names built at run time, such as
            // "lbl_event_away_mid", because their ids follow one pattern per side and slot.
            int label = id("lbl_event_" + (home ? "home_" : "away_") + slot);
            if (shown(row, label)) {
                ImageView img = row.findViewById(id("img_event_type_" + (home ? "home_" : "away_") + slot));
                // The icon is named by the drawable resource Robolectric recorded when it was
                // created. A hidden icon is written as "-".
                String icon = img.getVisibility() == View.VISIBLE ? activity.getResources()
                        .getResourceEntryName(shadowOf(img.getDrawable()).getCreatedFromResId()) : "-";
                s.append(' ').append(icon).append(':').append(text(row, label));
            }
        }
        // The score is appended only while its label is visible, so a missed penalty shows none.
        if (shown(row, R.id.lbl_event_scores)) {
            s.append(" [").append(text(row, R.id.lbl_event_scores)).append(']');
        }
        return s.toString();
    }

    private int id(String name) {
        // getIdentifier returns 0 for an unknown name, and findViewById would then find nothing.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static EventObject event(String club, String type, String minute, String player, String isScore,
            String scores) {
        EventObject e = new EventObject();
        e.setmClubId(club);
        e.setmEventType(type);
        e.setmMinute(minute);
        e.setmPlayer(player);
        e.setmIsScore(isScore);
        e.setmScores(scores);
        return e;
    }

    private static MatchObj match(String home, String away) {
        MatchObj m = new MatchObj();
        m.setmHome(home);
        m.setmAway(away);
        return m;
    }
}
