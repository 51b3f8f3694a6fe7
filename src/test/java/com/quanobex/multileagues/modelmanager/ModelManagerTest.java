/*
 * Checks ModelManager's public calls against the local stub server, each reported through a Reply
 * listener. Every call is polled with TestSupport.waitFor until a callback has run. The JSON reply
 * is then checked, and so is the row DatabaseUtility cached for it, keyed by the API base plus the
 * call name and its parameters. setUp resets the static GlobalValue state to league "1" and stores
 * the device token "dev-6" in the "account" preferences, which later calls send as "ime". The
 * first test walks every call once. The second follows one cache row through league switches and a
 * stopped server.
 */
package com.quanobex.multileagues.modelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quanobex.multileagues.TestSupport;
import com.quanobex.multileagues.configs.GlobalValue;
import com.quanobex.multileagues.database.DatabaseUtility;
import com.quanobex.multileagues.objects.APIObj;
import com.quanobex.multileagues.utilities.DateTimeUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.StubServer;

/** Every public ModelManager call against the stub, its reply and its cache row. */
@RunWith(RobolectricTestRunner.class)
public class ModelManagerTest {

    /**
     * Cache keys are this base plus the call name and its parameters, e.g. getClubs for league 1
     * is stored under API + "showLeagueStanding1".
     */
    private static final String API = "https://backend.example/multileagues/backend/web/index.php/api/";

    private Context ctx;

    /** Records what a call reports (the adapter tests use it too). */
    public static final class Reply implements ModelManagerListener {
        /**
         * onSuccess casts the result to String, so a success that carried any other type would
         * throw ClassCastException there instead of being recorded.
         */
        public String text;
        public boolean error;

        @Override
        public void onSuccess(Object object) {
            text = (String) object;
        }

        @Override
        public void onError() {
            error = true;
        }

        /**
         * True once either callback has run; waitFor polls this, so a call that never calls back
         * fails only by timing out.
         */
        public boolean done() {
            return text != null || error;
        }
    }

    /**
     * Lets the checks below throw JSONException from a lambda, which a plain Consumer would not
     * allow.
     */
    interface Check {
        void on(String reply) throws JSONException;
    }

    @Before
    public void setUp() {
        TestSupport.startServer();
        // GlobalValue is static and outlives a test in the same process, so it is reset before
        // each; leagueId "1" makes the league-keyed rows end in 1.
        GlobalValue.prefs = null;
        GlobalValue.arrRankClubs = null;
        GlobalValue.leagueId = "1";
        ctx = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the token is stored before the first call reads it;
        // registerNotification later sends it as "ime".
        ctx.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("tokenimei", "dev-6").commit();
    }

    @Test
    public void everyCallReportsTheReplyForItsParametersAndCachesIt() throws JSONException {
        // A one-element array lets the round-103 check hand the kick-off time of match 1007 out of
        // its lambda to the dashboard call.
        String[] kickOff1007 = new String[1];
        String news1 = "https://backend.example/news/1.html";

        expect("showLeagueStanding1", l -> ModelManager.getClubs(ctx, false, l),
                r -> assertEquals("11,16,14,12,13,15", column(r, "id")));
        expect("showGroupStanding1", l -> ModelManager.getClubsGroup(ctx, false, l),
                r -> assertEquals("1,1,1,2,2,2", column(r, "group")));
        expect("showTopScores1", l -> ModelManager.getTopScorer(ctx, false, l), r -> {
            assertTrue(column(r, "player").startsWith("A. Stone,"));
            assertTrue(column(r, "goal").startsWith("4,"));
        });
        // Key is league 1 followed by club 11: "showMatchListByClub" + "1" + "11" gives
        // "showMatchListByClub111".
        expect("showMatchListByClub111", l -> ModelManager.getMatchesByClub(ctx, "11", false, l),
                r -> assertEquals("1001,1006,1007,1012", column(r, "id")));
        // Key is league 1 then round 103, "1103"; this check must run before the dashboard call,
        // which reads the kick-off it saves.
        expect("showMatchListByRound1103", l -> ModelManager.getMatchesByRound(ctx, "103", false, l),
                r -> {
                    assertEquals("1007,1008,1009", column(r, "id"));
                    kickOff1007[0] = column(r, "time").split(",")[0];
                });
        expect("showMatchListByClubAndRound111103",
                l -> ModelManager.getMatchesByClubAndRound(ctx, "11", "103", false, l),
                r -> assertEquals("1007", column(r, "id")));
        expect("showMatchDetail1001", l -> ModelManager.getMatchById(ctx, "1001", false, l), r -> {
            JSONObject m = new JSONObject(r).getJSONObject("data");
            assertEquals("1001 3-1", m.getString("id") + " " + m.getString("homeScore") + "-" + m.getString("awayScore"));
        });
        // A null key skips the cache-row check, so only the reply is verified for this call.
        expect(null, l -> ModelManager.getEventsByMatch(ctx, "1001", false, l),
                r -> assertEquals("1,2,3,4,5,6,7,8", column(r, "id")));
        expect("showLineup1001", l -> ModelManager.getLineUpsByMatch(ctx, "1001", false, l),
                r -> assertEquals("1001,1001,1001,1001,1001,1001", column(r, "matchId")));
        expect("showLeagueList", l -> ModelManager.getLeagues(ctx, false, l), r -> {
            assertTrue(column(r, "id").startsWith("1,"));
            assertEquals("K\u00fcstenpokal", column(r, "name_de").split(",")[1]);
        });
        expect(null, l -> ModelManager.getFeeds(ctx, false, l), r -> assertEquals("1.html,2.html,3.html",
                column(r, "link").replace("https://backend.example/news/", "")));
        expect(null, l -> ModelManager.getFeedContent(ctx, news1, false, l),
                r -> assertTrue(r, r.contains("News 1")));
        // The dashboard of the day of match 1007 (the stub's "today"), keyed by that day.
        String day = DateTimeUtility.convertTimeStampToDate(kickOff1007[0], "yyyyMMdd");
        // Key is "showDashboard", the kick-off day as yyyyMMdd, then the league "1".
        expect("showDashboard" + day + "1", l -> ModelManager.getDashboard(ctx, kickOff1007[0], "1", false, l),
                r -> assertEquals("1007,1008,1009", column(r, "id")));
        expect("showRound1", l -> ModelManager.getRoundsByLeague(ctx, false, l),
                r -> assertEquals("0,0,1,0", column(r, "current")));
        expect(null, l -> ModelManager.getGroupStanding(ctx, false, "2", l),
                r -> assertEquals("16,14,15", column(r, "id")));
        // updateSettings must come before getSettings, which reads back the same "1 11,12" from
        // the stub server.
        expect(null, l -> ModelManager.updateSettings(ctx, "1", "11,12", l),
                r -> assertEquals("1 11,12", setting(r)));
        expect("showDeviceSetting1", l -> ModelManager.getSettings(ctx, l),
                r -> assertEquals("1 11,12", setting(r)));
        expect("showOddByMatch1001", l -> ModelManager.getOddsByMatch(ctx, "1001", false, l),
                r -> assertEquals("NorthBet", column(r, "name")));
        expect(null, l -> ModelManager.getBanner(ctx, l), r -> assertEquals("1,2", column(r, "id")));

        // The two calls without a listener: the server stores the device, and the reply is logged.
        ModelManager.postRegistratrionId(ctx, "tok-6");
        // This call takes no listener, so the test waits on the stub server's record of the device
        // instead.
        TestSupport.waitFor("deviceRegister", () -> StubServer.registeredDevice("tok-6") != null);
        Map<String, String> device = StubServer.registeredDevice("tok-6");
        // Both gcm_id and ime carry the token passed in, and type is "1".
        assertEquals("tok-6 tok-6 1", device.get("gcm_id") + " " + device.get("ime") + " " + device.get("type"));
        ModelManager.registerNotification(ctx, "1", "1001");
        // registerNotification only logs its reply under the tag "ModelManager", so the test waits
        // for a log line holding the stored device id, the match and status "1".
        TestSupport.waitFor("notificationStatus reply", () -> ShadowLog.getLogsForTag("ModelManager").stream()
                .anyMatch(log -> log.msg.contains("\"ime\":\"dev-6\"") && log.msg.contains("\"matchId\":\"1001\"")
                        && log.msg.contains("\"status\":\"1\"")));
    }

    @Test
    public void cacheRowIsInsertedThenUpdatedPerLeagueAndKeptWhenTheRequestFails() throws JSONException {
        String key = API + "showLeagueStanding1";
        // A fresh database has no row for this key yet.
        assertNull(DatabaseUtility.getResultFromApi(ctx, key));
        Reply first = new Reply();
        ModelManager.getClubs(ctx, false, first);
        // The row is there, still empty, before the reply comes.
        APIObj row = DatabaseUtility.getResultFromApi(ctx, key);
        assertNotNull(row);
        assertNull(row.getmResult());
        TestSupport.waitFor("standing", first::done);
        // Once the reply arrives, the row holds exactly the text the listener was given.
        assertEquals(first.text, DatabaseUtility.getResultFromApi(ctx, key).getmResult());

        // Another league gets its own row; league 1's row stays.
        GlobalValue.leagueId = "2";
        Reply second = new Reply();
        ModelManager.getClubs(ctx, false, second);
        TestSupport.waitFor("standing of league 2", second::done);
        // League 2's clubs have ids in the twenties, four of them, e.g. "21,22,23,24".
        assertTrue(column(second.text, "id").matches("2\\d,2\\d,2\\d,2\\d"));
        assertEquals(second.text, DatabaseUtility.getResultFromApi(ctx, API + "showLeagueStanding2").getmResult());
        assertEquals(first.text, DatabaseUtility.getResultFromApi(ctx, key).getmResult());
        Reply groups = new Reply();
        ModelManager.getClubsGroup(ctx, false, groups);
        TestSupport.waitFor("group standing of league 2", groups::done);
        // Group standings are league-keyed too: league 2 yields groups 3 and 4.
        assertEquals("3,3,4,4", column(groups.text, "group"));

        // An existing row is overwritten by the next reply, even when the league changes before it.
        GlobalValue.leagueId = "1";
        // Marks league 1's row stale so the next check proves the reply overwrote it.
        DatabaseUtility.updateResult_Api(ctx, "stale", key);
        Reply third = new Reply(), clubMatches = new Reply(), rounds = new Reply();
        ModelManager.getClubs(ctx, false, third);
        ModelManager.getMatchesByClub(ctx, "11", false, clubMatches);
        ModelManager.getRoundsByLeague(ctx, false, rounds);
        // Switching league while three requests are in flight; their rows still land under league
        // 1's keys, so each key is fixed when the call is made.
        GlobalValue.leagueId = "2";
        TestSupport.waitFor("standing again", () -> third.done() && clubMatches.done() && rounds.done());
        // Back to first.text, so "stale" was replaced and the stub's league-1 standing is
        // unchanged.
        assertEquals(first.text, DatabaseUtility.getResultFromApi(ctx, key).getmResult());
        assertEquals(second.text, DatabaseUtility.getResultFromApi(ctx, API + "showLeagueStanding2").getmResult());
        assertEquals(clubMatches.text, DatabaseUtility.getResultFromApi(ctx, API + "showMatchListByClub111").getmResult());
        assertEquals(rounds.text, DatabaseUtility.getResultFromApi(ctx, API + "showRound1").getmResult());

        // No server: onError, and the row keeps its reply.
        StubServer.stop();
        try {
            Reply failed = new Reply();
            ModelManager.getClubs(ctx, false, failed);
            TestSupport.waitFor("the error", failed::done);
            assertTrue(failed.error);
            assertNull(failed.text);
            // The failed request leaves the earlier reply in the row.
            assertEquals(first.text, DatabaseUtility.getResultFromApi(ctx, key).getmResult());
        } finally {
            // Restarted in finally so later tests find the server even when an assertion above
            // fails.
            StubServer.start();
        }
    }

    /** Makes one call, waits for its reply, checks it and (when cacheKey is given) its cache row. */
    private void expect(String cacheKey, Consumer<ModelManagerListener> call, Check check) throws JSONException {
        Reply reply = new Reply();
        call.accept(reply);
        // The label names the cache key, so a timeout shows which call hung.
        TestSupport.waitFor("reply for " + cacheKey, reply::done);
        // A null text after done() means onError ran.
        assertNotNull("onError for " + cacheKey, reply.text);
        check.on(reply.text);
        if (cacheKey != null) {
            assertEquals(reply.text, DatabaseUtility.getResultFromApi(ctx, API + cacheKey).getmResult());
        }
    }

    /** One value of every row of the reply's data array, joined with ",". */
    private static String column(String reply, String key) throws JSONException {
        JSONObject o = new JSONObject(reply);
        // The whole reply is the failure message, so a non-"success" status shows what came back.
        assertEquals(reply, "success", o.getString("status"));
        JSONArray data = o.getJSONArray("data");
        List<String> values = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // getString throws JSONException when a row lacks the key; rows with ids 11 and 16
            // give "11,16".
            values.add(data.getJSONObject(i).getString(key));
        }
        return String.join(",", values);
    }

    /**
     * Joins the settings' status and club list, e.g. status "1" with clubs "11,12" gives "1
     * 11,12".
     */
    private static String setting(String reply) throws JSONException {
        JSONObject data = new JSONObject(reply).getJSONObject("data");
        return data.getString("status") + " " + data.getString("clubId");
    }
}
