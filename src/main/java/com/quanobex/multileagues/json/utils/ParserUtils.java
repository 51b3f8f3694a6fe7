/*
 * Turns backend reply strings into the app's model objects, keeping no state between calls. Every
 * public method first goes through getSuccessRoot, which parses the text and drops error replies.
 * The list parsers then take the data array through getDataArray. A reply that fails either step
 * yields null, while a successful reply with an empty data array yields an empty list. Entries
 * that are not JSON objects are skipped, and each field is copied as text with no conversion.
 */
package com.quanobex.multileagues.json.utils;

import com.quanobex.multileagues.configs.JsonConfigs;
import com.quanobex.multileagues.objects.FeedObj;
import com.quanobex.multileagues.objects.MatchObj;
import com.quanobex.multileagues.objects.RankClubsObj;
import com.quanobex.multileagues.objects.RoundObj;
import com.quanobex.multileagues.objects.SettingObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the backend replies ({"status":"success","data":...}). Each method returns null when the
 * reply is null, is not JSON, is an error reply, or has no data of the expected shape. A missing
 * field inside an entry reads as "".
 */
public class ParserUtils {

    /** The standing rows of showLeagueStanding. */
    public static ArrayList<RankClubsObj> parserRankClubs(String reply) {
        // getDataArray returns null both for an unusable reply and for a data field that is
        // missing or not an array, so in either case no list is made.
        JSONArray data = getDataArray(reply);
        if (data == null) {
            return null;
        }
        ArrayList<RankClubsObj> clubs = new ArrayList<RankClubsObj>();
        for (int i = 0; i < data.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, such as a number, a
            // string or a nested array. Such entries are skipped, so the list can be shorter than
            // data.
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            RankClubsObj club = new RankClubsObj();
            // Values are copied as text with no number parsing, so a field such as points stays
            // exactly as sent, e.g. "12".
            club.setmId(item.optString(JsonConfigs.KEY_CLUB_ID));
            club.setmNameClubs(item.optString(JsonConfigs.KEY_CLUB_NAME));
            club.setmImage(item.optString(JsonConfigs.KEY_CLUB_IMAGE));
            club.setmPosition(item.optString(JsonConfigs.KEY_CLUB_POSITION));
            club.setmP(item.optString(JsonConfigs.KEY_CLUB_PLAYED));
            club.setmW(item.optString(JsonConfigs.KEY_CLUB_WIN));
            club.setmD(item.optString(JsonConfigs.KEY_CLUB_DRAW));
            club.setmL(item.optString(JsonConfigs.KEY_CLUB_LOSE));
            club.setmGD(item.optString(JsonConfigs.KEY_CLUB_GD));
            club.setmPTS(item.optString(JsonConfigs.KEY_CLUB_PTS));
            clubs.add(club);
        }
        return clubs;
    }

    /**
     * The device settings of showDeviceSetting / updateDeviceSetting: data.status and the ids of
     * data.clubId ("3,7,12"; "" gives an empty list).
     */
    public static SettingObj parseSettings(String reply) {
        JSONObject root = getSuccessRoot(reply);
        if (root == null) {
            return null;
        }
        // Settings come as one object under data, not as an array, so this parser does not use
        // getDataArray. A data array or a missing data field gives null.
        JSONObject data = root.optJSONObject(JsonConfigs.KEY_JSON_DATA);
        if (data == null) {
            return null;
        }
        String status = data.optString(JsonConfigs.KEY_SETTING_STATUS);
        ArrayList<String> favTeams = new ArrayList<String>();
        // The text is split on commas and then trimmed. "3, 7,,12" gives "3", " 7", "" and "12",
        // and the trim and length test keep 3, 7 and 12. A missing field reads as "", which splits
        // to one empty piece that is dropped, so the list is empty rather than null.
        for (String id : data.optString(JsonConfigs.KEY_SETTING_CLUBS).split(",")) {
            String trimmed = id.trim();
            if (trimmed.length() > 0) {
                favTeams.add(trimmed);
            }
        }
        return new SettingObj(status, favTeams);
    }

    /** The rounds of showRound. */
    public static ArrayList<RoundObj> parseRounds(String reply) {
        JSONArray data = getDataArray(reply);
        if (data == null) {
            return null;
        }
        ArrayList<RoundObj> rounds = new ArrayList<RoundObj>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // The current flag is stored raw; RoundObj.isCurrent turns it into a boolean by
            // comparing it with "1".
            rounds.add(new RoundObj(item.optString(JsonConfigs.KEY_ROUND_ID),
                    item.optString(JsonConfigs.KEY_ROUND_NAME),
                    item.optString(JsonConfigs.KEY_ROUND_CURRENT)));
        }
        return rounds;
    }

    /** The matches of showMatchListByRound, showMatchListByClub(AndRound) and showDashboard. */
    public static ArrayList<MatchObj> parseMatches(String reply) {
        JSONArray data = getDataArray(reply);
        if (data == null) {
            return null;
        }
        ArrayList<MatchObj> matches = new ArrayList<MatchObj>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            MatchObj match = new MatchObj();
            match.setmId(item.optString(JsonConfigs.KEY_MATCH_ID));
            match.setmLeagueId(item.optString(JsonConfigs.KEY_LEAGUEID));
            match.setmTime(item.optString(JsonConfigs.KEY_MATCH_TIME));
            match.setmStatus(item.optString(JsonConfigs.KEY_MATCH_STATUS));
            match.setmRound(item.optString(JsonConfigs.KEY_MATCH_ROUND));
            match.setmHome(item.optString(JsonConfigs.KEY_MATCH_HOME));
            match.setmHomeName(item.optString(JsonConfigs.KEY_MATCH_HOME_NAME));
            match.setmHomeScore(item.optString(JsonConfigs.KEY_MATCH_HOME_SCORE));
            match.setmAway(item.optString(JsonConfigs.KEY_MATCH_AWAY));
            match.setmAwayName(item.optString(JsonConfigs.KEY_MATCH_AWAY_NAME));
            match.setmAwayScore(item.optString(JsonConfigs.KEY_MATCH_AWAY_SCORE));
            matches.add(match);
        }
        return matches;
    }

    /** The feed entries of showRssByLeague. */
    public static ArrayList<FeedObj> parseFeeds(String reply) {
        JSONArray data = getDataArray(reply);
        if (data == null) {
            return null;
        }
        ArrayList<FeedObj> feeds = new ArrayList<FeedObj>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // Only the name and link keys are read; any other field of an entry is ignored.
            feeds.add(new FeedObj(item.optString(JsonConfigs.KEY_NAME),
                    item.optString(JsonConfigs.KEY_LINK)));
        }
        return feeds;
    }

    /** The reply as an object, or null when it is not JSON or its status is "error". */
    private static JSONObject getSuccessRoot(String reply) {
        // A null reply returns here instead of reaching the JSONObject constructor, because the
        // catch below covers only JSONException.
        if (reply == null) {
            return null;
        }
        try {
            // Text that is not a JSON object, including a top-level array, throws JSONException
            // and is caught below.
            JSONObject root = new JSONObject(reply);
            // Only a status equal to JSON_STATUS_ERROR, ignoring letter case, rejects the reply.
            // Any other status value counts as success, and the data field is not checked here.
            if (JsonConfigs.JSON_STATUS_ERROR.equalsIgnoreCase(
                    root.optString(JsonConfigs.KEY_JSON_STATUS))) {
                return null;
            }
            return root;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray getDataArray(String reply) {
        // The success check runs first, then data is taken only when it is an array; optJSONArray
        // gives null for an object or a missing key.
        JSONObject root = getSuccessRoot(reply);
        return root == null ? null : root.optJSONArray(JsonConfigs.KEY_JSON_DATA);
    }
}
