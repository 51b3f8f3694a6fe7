/*
 * Declares public static final String constants and nothing else: field-name keys grouped by
 * section, plus short numeric codes written as strings. It holds no state and runs no logic, so
 * callers read each value directly through the class name. Because every value is a compile-time
 * constant, Java copies it into each class that uses it, so a change here reaches only classes
 * recompiled against it. Many keys in different groups share one string, such as "id" and "name",
 * yet each constant stays independent of the others.
 */
package com.quanobex.multileagues.configs;

/**
 * Every member is static, so nothing here depends on an instance; the default constructor Java
 * supplies would only build an object with no fields of its own.
 */
public class JsonConfigs {

    // ====================================
    // json
    // ====================================
    final public static String KEY_NAME = "name";
    /**
     * KEY_IMAGE holds "image", the same text as KEY_LEAGUE_LOGO and KEY_CLUB_IMAGE, so any of the
     * three reads the same field of a given object.
     */
    final public static String KEY_IMAGE = "image";
    final public static String KEY_LINK = "link";
    final public static String KEY_URL = "url";
    final public static String KEY_DRAW = "draw";

    /**
     * KEY_JSON_STATUS shares "status" with KEY_MATCH_STATUS, KEY_MATCH_DETAIL_STATUS and
     * KEY_SETTING_STATUS; which meaning applies depends only on the object being read, not on the
     * string.
     */
    final public static String KEY_JSON_STATUS = "status";
    final public static String KEY_JSON_DATA = "data";
    final public static String KEY_JSON_DEMO = "demo";

    /**
     * These two status values are plain words, while the match status, event and score codes
     * further down are digit strings.
     */
    final public static String JSON_STATUS_SUCCESS = "success";
    final public static String JSON_STATUS_ERROR = "error";

    // ====================================
    // flag
    // ====================================
    final public static String KEY_Flag = "flag";

    // ====================================
    // round
    // ====================================
    final public static String KEY_ROUND_ID = "id";
    final public static String KEY_ROUND_NAME = "name";
    final public static String KEY_ROUND_CURRENT = "current";

    // ====================================
    // league
    // ====================================
    final public static String KEY_LEAGUEID = "leagueId";
    /**
     * KEY_LEAGUEID above is "leagueId" whereas KEY_LEAGUE_ID is just "id"; they name different
     * fields and cannot stand in for each other.
     */
    final public static String KEY_LEAGUE_ID = "id";
    final public static String KEY_LEAGUE_NAME = "name";
    final public static String KEY_LEAGUE_LOGO = "image";
    final public static String KEY_LEAGUE_TYPE = "type";
    /**
     * Each localized name key is "name_" followed by a two-letter language code, kept apart from
     * the plain "name" key two lines up.
     */
    final public static String KEY_LEAGUE_NAME_GERMAN = "name_de";
    final public static String KEY_LEAGUE_NAME_FRENCH = "name_fr";
    final public static String KEY_LEAGUE_NAME_ITALIAN = "name_it";
    final public static String KEY_LEAGUE_NAME_SPANISH = "name_es";
    final public static String KEY_LEAGUE_NAME_CHINESE = "name_zh";

    // ====================================
    // match info
    // ====================================
    final public static String KEY_MATCH_ID = "id";
    final public static String KEY_MATCH_TIME = "time";
    final public static String KEY_MATCH_STADIUM = "stadium";
    final public static String KEY_MATCH_STATUS = "status";
    final public static String KEY_MATCH_ROUND = "round";

    final public static String KEY_MATCH_HOME = "home";
    final public static String KEY_MATCH_HOME_SCORE = "homeScore";
    final public static String KEY_MATCH_HOME_NAME = "homeName";
    final public static String KEY_MATCH_HOME_IMAGE = "homeImage";

    final public static String KEY_MATCH_AWAY = "away";
    final public static String KEY_MATCH_AWAY_SCORE = "awayScore";
    final public static String KEY_MATCH_AWAY_NAME = "awayName";
    final public static String KEY_MATCH_AWAY_IMAGE = "awayImage";

    /**
     * Status codes are strings, not ints, so comparisons need String.equals: a status of "2"
     * equals MATCH_STATUS_FINISHED by content, while == on a string built at run time can be false
     * even when the text matches.
     */
    final public static String MATCH_STATUS_NOT_STARTED = "0";
    final public static String MATCH_STATUS_ACTIVE = "1";
    final public static String MATCH_STATUS_FINISHED = "2";

    /**
     * The seven event codes run "1" through "7" without gaps; the same digits also serve as match
     * status and score flags, so a code only has meaning together with the field it was read from.
     */
    final public static String EVENTS_TYPE_GOAL = "1";
    final public static String EVENTS_TYPE_RED_CARD = "2";
    final public static String EVENTS_TYPE_YELLOW_CARD = "3";
    final public static String EVENTS_TYPE_OWN_GOAL = "4";
    final public static String EVENTS_TYPE_PENALTY = "5";
    final public static String EVENTS_TYPE_IN = "6";
    final public static String EVENTS_TYPE_OUT = "7";

    // 1 = yes  2 = no
    final public static String NOT_IS_SCORE = "2";
    final public static String IS_SCORE = "1";

    // ====================================
    // match detail - score
    // ====================================
    final public static String KEY_MATCH_DETAIL_ID = "id";
    final public static String KEY_MATCH_DETAIL_TIME = "time";
    final public static String KEY_MATCH_DETAIL_STADIUM = "stadium";
    final public static String KEY_MATCH_DETAIL_STATUS = "status";
    final public static String KEY_MATCH_DETAIL_MINUTE = "minute";

    final public static String KEY_MATCH_DETAIL_HOME = "home";
    final public static String KEY_MATCH_DETAIL_HOMESCORE = "homeScore";
    /**
     * Penalty counts sit under their own keys, separate from homeScore and awayScore.
     */
    final public static String KEY_MATCH_DETAIL_HOME_PEN = "homePen";

    final public static String KEY_MATCH_DETAIL_AWAY = "away";
    final public static String KEY_MATCH_DETAIL_AWAYSCORE = "awayScore";
    final public static String KEY_MATCH_DETAIL_AWAY_PEN = "awayPen";

    // ====================================
    // match detail - event
    // ====================================
    final public static String KEY_EVENT_ID = "id";
    final public static String KEY_EVENT_MATCH_ID = "matchId";
    final public static String KEY_EVENT_CLUB_ID = "clubId";
    final public static String KEY_EVENT_TYPE = "type";
    final public static String KEY_EVENT_MINUTE = "minute";
    final public static String KEY_EVENT_PLAYER = "player";
    /**
     * KEY_EVENT_IS_SCORE holds "score" and pairs with IS_SCORE and NOT_IS_SCORE, while
     * KEY_EVENT_SCORES names a separate "currentScore" field.
     */
    final public static String KEY_EVENT_IS_SCORE = "score";
    final public static String KEY_EVENT_SCORES = "currentScore";

    // ====================================
    // match detail - lineups
    // ====================================
    final public static String KEY_LINEUPS_ID = "id";
    final public static String KEY_LINEUPS_MATCH_ID = "matchId";
    final public static String KEY_LINEUPS_CLUB_ID = "clubId";
    final public static String KEY_LINEUPS_PLAYER_NAME = "name";
    final public static String KEY_LINEUPS_PLAYER_NUMBER = "number";
    final public static String KEY_LINEUPS_POSITION = "position";

    // ====================================
    // ads
    // ====================================
    final public static String KEY_ADS = "ads";

    // ====================================
    // club info
    // ====================================
    final public static String KEY_CLUB_ID = "id";
    final public static String KEY_CLUB_GROUP = "group";
    final public static String KEY_CLUB_NAME = "name";
    final public static String KEY_CLUB_IMAGE = "image";
    final public static String KEY_CLUB_URL = "clubUrl";
    final public static String KEY_CLUB_NICKNAME = "nickname";
    final public static String KEY_CLUB_ESTABLISHED = "established";
    final public static String KEY_CLUB_STADIUM = "stadium";
    final public static String KEY_CLUB_MANAGER = "manager";

    // ====================================
    // setting
    // ====================================
    final public static String KEY_SETTING_CLUBS = "clubId";
    final public static String KEY_SETTING_STATUS = "status";

    // ====================================
    // Other
    // ====================================
    final public static String KEY_CLUB_POSITION = "position";
    final public static String KEY_CLUB_PLAYED = "played";
    /**
     * KEY_HOME and KEY_AWAY repeat the values of KEY_MATCH_HOME and KEY_MATCH_AWAY.
     */
    final public static String KEY_HOME = "home";
    final public static String KEY_AWAY = "away";
    final public static String KEY_CLUB_WIN = "win";
    /**
     * KEY_CLUB_DRAW holds "draw", the same value as KEY_DRAW near the top.
     */
    final public static String KEY_CLUB_DRAW = "draw";
    final public static String KEY_CLUB_LOSE = "lose";
    final public static String KEY_CLUB_MGFOR = "mgFor";
    final public static String KEY_CLUB_MGAGAINST = "mgAgainst";
    /**
     * Stored strings do not always follow the constant suffix: KEY_CLUB_GD maps to "gDiff" and
     * KEY_CLUB_PTS to "point", so search by value when tracing a field.
     */
    final public static String KEY_CLUB_GD = "gDiff";
    final public static String KEY_CLUB_PTS = "point";

    // ====================================
    // Top Scorer
    // ====================================
    final public static String KEY_TOP_SCORER_ID = "id";
    final public static String KEY_TOP_SCORER_GOAL = "goal";
    final public static String KEY_TOP_SCORER_PLAYER = "player";
    /**
     * KEY_TOP_SCORER_CLUB holds "clubImage", which names an image field rather than a club id or
     * name.
     */
    final public static String KEY_TOP_SCORER_CLUB = "clubImage";

}
