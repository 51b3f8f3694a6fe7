/*
 * Builds the parameter map for each backend call. Most builders start from createLeagueIdParams
 * and add keys on top, so every league-scoped request carries the league held in GlobalValue at
 * the moment of the call. The device-setting builders also add the push token read from the
 * preferences. All values go through put, so no map holds a null value.
 */
package com.quanobex.multileagues.network;

import android.content.Context;

import com.quanobex.multileagues.configs.GlobalValue;
import com.quanobex.multileagues.configs.JsonConfigs;

import java.util.HashMap;

/**
 * Builds the request parameters of the backend calls. Each call returns a new map, because
 * HttpGet empties the map it is given. A null value is put as "".
 */
public class ParameterFactory {

    /**
     * These key names are used only by this class; the other keys come from JsonConfigs and are
     * shared with ParserUtils.
     */
    private static final String KEY_TIME = "time";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_IME = "ime";
    private static final String KEY_GCM_ID = "gcm_id";
    private static final String KEY_TYPE = "type";

    /** leagueId */
    public static HashMap<String, String> createLeagueIdParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // GlobalValue.leagueId is read on each call, so a map built before the league changes
        // keeps the old id. Build the map right before sending it.
        put(params, JsonConfigs.KEY_LEAGUEID, GlobalValue.leagueId);
        return params;
    }

    /** leagueId, clubId */
    public static HashMap<String, String> createClubIdParams(String clubId) {
        // Builds on the leagueId map, so the result holds two keys, for example leagueId plus
        // clubId "7".
        HashMap<String, String> params = createLeagueIdParams();
        put(params, JsonConfigs.KEY_EVENT_CLUB_ID, clubId);
        return params;
    }

    /** leagueId, round */
    public static HashMap<String, String> createRoundIdParams(String roundId) {
        HashMap<String, String> params = createLeagueIdParams();
        // The round goes out under the same key that ParserUtils reads as a match's round.
        put(params, JsonConfigs.KEY_MATCH_ROUND, roundId);
        return params;
    }

    /** leagueId, clubId, round */
    public static HashMap<String, String> createClubandRoundIdParams(String clubId, String roundId) {
        // Yields three keys: createClubIdParams("7") supplies leagueId and clubId, then round is
        // added, e.g. round "5".
        HashMap<String, String> params = createClubIdParams(clubId);
        put(params, JsonConfigs.KEY_MATCH_ROUND, roundId);
        return params;
    }

    /** matchId */
    public static HashMap<String, String> createMatchIdParams(String matchId) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, JsonConfigs.KEY_EVENT_MATCH_ID, matchId);
        return params;
    }

    /** time (Unix seconds), filter ("all" or a league id) */
    public static HashMap<String, String> createDashboardParams(String timeStamp, String filter) {
        // No leagueId is sent here; the filter alone narrows the matches, so "all" asks for every
        // league.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, KEY_TIME, timeStamp);
        put(params, KEY_FILTER, filter);
        return params;
    }

    /** leagueId, group (left out when groupId is null or empty: then every group is asked for) */
    public static HashMap<String, String> createShowGroupStandingParam(Context context, String groupId) {
        HashMap<String, String> params = createLeagueIdParams();
        // A null or empty group is left out rather than sent, because put would otherwise send a
        // null as an empty value.
        if (groupId != null && groupId.length() > 0) {
            put(params, JsonConfigs.KEY_CLUB_GROUP, groupId);
        }
        return params;
    }

    /** ime, leagueId */
    public static HashMap<String, String> createGetSettingsParam(Context context) {
        HashMap<String, String> params = createLeagueIdParams();
        // ime is whatever getDeviceId reads. It is "" while no token is stored, so a request made
        // before the token is saved goes out with an empty ime.
        put(params, KEY_IME, getDeviceId(context));
        return params;
    }

    /** ime, leagueId, status ("1"/"0"), clubId ("3,7,12") */
    public static HashMap<String, String> createUpdateSettingsParam(Context context, String status,
            String clubIds) {
        // Starts from the read-settings map, so an update carries the same ime and leagueId pair
        // as the read.
        HashMap<String, String> params = createGetSettingsParam(context);
        put(params, JsonConfigs.KEY_SETTING_STATUS, status);
        put(params, JsonConfigs.KEY_SETTING_CLUBS, clubIds);
        return params;
    }

    /** gcm_id, ime, type ("1") */
    public static HashMap<String, String> createGCMIdParams(Context context, String gcmId, String ime) {
        // Unlike the other builders, this one takes ime from the caller instead of reading it from
        // the preferences.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, KEY_GCM_ID, gcmId);
        put(params, KEY_IME, ime);
        put(params, KEY_TYPE, "1");
        return params;
    }

    /** ime, status, matchId */
    public static HashMap<String, String> createNotificationParams(Context context, String on,
            String matchId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // This map is not league-scoped: it holds only the device, the status value as given and
        // the match id.
        put(params, KEY_IME, getDeviceId(context));
        put(params, JsonConfigs.KEY_JSON_STATUS, on);
        put(params, JsonConfigs.KEY_EVENT_MATCH_ID, matchId);
        return params;
    }

    /**
     * The device id: the push token stored as "tokenimei" in the "account" preferences ("" when
     * none is stored yet).
     */
    private static String getDeviceId(Context context) {
        // A null context yields "" instead of throwing, so the builders still run without a
        // context.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("tokenimei", "");
    }

    private static void put(HashMap<String, String> params, String key, String value) {
        // Every value enters the maps through here, so mapping null to "" keeps all the maps free
        // of nulls.
        params.put(key, value == null ? "" : value);
    }
}
