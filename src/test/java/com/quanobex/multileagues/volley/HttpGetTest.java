/*
 * Checks HttpGet against the stub server and against an unreachable host. The constructor appends
 * the parameter map to the URL as a query string and sends the request at once. It shows a
 * ProgressDialog that is dismissed when either the success handler or the error handler runs.
 * getUrl is also checked directly for missing parameters and URL-encoding.
 */
package com.quanobex.multileagues.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.VolleyError;
import com.quanobex.multileagues.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** HttpGet builds its query string, sends at once, shows its dialog until the answer. */
@RunWith(RobolectricTestRunner.class)
public class HttpGetTest {

    private static final String API = "https://backend.example/multileagues/backend/web/index.php/api/";

    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // A set-up activity gives the progress dialog a window to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void severalParametersGoInTheQueryAndTheReplyReachesTheListener() throws Exception {
        // LinkedHashMap keeps insertion order, so the expected query order leagueId, clubId, round
        // is fixed.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("leagueId", "1");
        params.put("clubId", "11");
        params.put("round", "103");
        Object[] reply = new Object[1];
        HttpGet get = new HttpGet(activity, API + "showMatchListByClubAndRound", params, true,
                response -> reply[0] = response, error -> fail("error: " + error));

        assertEquals(API + "showMatchListByClubAndRound?leagueId=1&clubId=11&round=103", get.url);
        // The map handed to HttpGet ends up emptied once the URL is built.
        assertTrue(params.isEmpty());
        // The dialog is already showing when the constructor returns, before any reply.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());

        TestSupport.waitFor("the reply", () -> reply[0] != null);
        // Dismissed by the time the success handler has stored the reply.
        assertFalse(dialog.isShowing());
        JSONArray matches = new JSONObject((String) reply[0]).getJSONArray("data");
        assertEquals(1, matches.length());
        assertEquals("1007", matches.getJSONObject(0).getString("id"));
    }

    @Test
    public void oneParameterAndAFailureGoToTheErrorHandler() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("matchId", "1001");
        VolleyError[] error = new VolleyError[1];
        // A .invalid host never resolves, so only the error handler can run, and the dialog must
        // close there too.
        HttpGet get = new HttpGet(activity, "https://nowhere.invalid/api/showEvents", params, true,
                response -> fail("reply: " + response), e -> error[0] = e);

        assertEquals("https://nowhere.invalid/api/showEvents?matchId=1001", get.url);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.waitFor("the error", () -> error[0] != null);
        assertFalse(dialog.isShowing());

        // No parameters: the url stays as it is.
        assertEquals("u", get.getUrl("u", null));
        assertEquals("u", get.getUrl("u", Collections.emptyMap()));
        // Values are URL-encoded.
        assertEquals("u?player=A.%20Stone%20%26%20co", get.getUrl("u", new HashMap<>(Collections.singletonMap("player", "A. Stone & co"))));
    }
}
