/*
 * Stand-in for the app's content backend (/multileagues/backend/web/index.php/api/<name>), which
 * can't be had here: not part of the app. It reads stubs/data/*.json (described in StubServer)
 * and computes every answer from the request's parameters: match scores from events, standings,
 * group standings and top scorers from the finished matches; device registrations, notification
 * choices and device settings are kept in memory.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Backend {

    private static final String[] LEAGUE_KEYS = {"id", "name", "image", "type", "name_de", "name_fr",
            "name_it", "name_es", "name_zh"};
    private static final String[] LINEUP_KEYS = {"id", "matchId", "clubId", "name", "number", "position"};
    private static final String[] ODD_KEYS = {"id", "name", "home", "draw", "away"};
    private static final String[] FEED_KEYS = {"name", "link", "image"};
    private static final String[] BANNER_KEYS = {"id", "image", "url"};

    /** The day that "day" 0 of matches.json stands for (UTC). */
    private final LocalDate startDay = LocalDate.now(ZoneOffset.UTC);
    private final List<JSONObject> leagues, clubs, rounds, matches, events, lineups, odds, feeds, banners;
    private final Map<String, JSONObject> clubById = new HashMap<>();

    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final Map<String, String> notifications = new ConcurrentHashMap<>();
    private final Map<String, String[]> settings = new ConcurrentHashMap<>();

    Backend(Path dir) {
        leagues = load(dir, "leagues.json");
        clubs = load(dir, "clubs.json");
        rounds = load(dir, "rounds.json");
        matches = load(dir, "matches.json");
        events = load(dir, "events.json");
        lineups = load(dir, "lineups.json");
        odds = load(dir, "odds.json");
        feeds = load(dir, "feeds.json");
        banners = load(dir, "banners.json");
        for (JSONObject c : clubs) {
            clubById.put(c.optString("id"), c);
        }
    }

    private static List<JSONObject> load(Path dir, String name) {
        try {
            JSONArray arr = new JSONArray(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getJSONObject(i));
            }
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubserver: cannot read " + dir.resolve(name), e);
        }
    }

    void reset() {
        devices.clear();
        notifications.clear();
        settings.clear();
    }

    Map<String, String> device(String ime) {
        Map<String, String> d = devices.get(ime == null ? "" : ime);
        return d == null ? null : new HashMap<>(d);
    }

    /** The reply for one endpoint, or null for an unknown one. */
    JSONObject handle(String name, Map<String, String> p) {
        try {
            switch (name) {
                case "showLeagueList":
                    return ok(pick(leagues, LEAGUE_KEYS));
                case "showLeagueStanding":
                    return ok(new JSONArray(table(clubsWhere("leagueId", need(p, "leagueId")), need(p, "leagueId"))));
                case "showGroupStanding":
                    return ok(groupStanding(need(p, "leagueId"), p.get("group")));
                case "showTopScores":
                    return ok(topScores(need(p, "leagueId")));
                case "showRound":
                    return ok(rounds(need(p, "leagueId")));
                case "showMatchListByRound":
                    return ok(matchList(need(p, "leagueId"), null, need(p, "round")));
                case "showMatchListByClub":
                    return ok(matchList(need(p, "leagueId"), need(p, "clubId"), null));
                case "showMatchListByClubAndRound":
                    return ok(matchList(need(p, "leagueId"), need(p, "clubId"), need(p, "round")));
                case "showMatchDetail":
                    return matchDetail(need(p, "matchId"));
                case "showEvents":
                    return ok(events(need(p, "matchId")));
                case "showLineup":
                    return ok(pick(where(lineups, "matchId", need(p, "matchId")), LINEUP_KEYS));
                case "showOddByMatch":
                    return ok(pick(where(odds, "matchId", need(p, "matchId")), ODD_KEYS));
                case "showRssByLeague":
                    return ok(pick(where(feeds, "leagueId", need(p, "leagueId")), FEED_KEYS));
                case "showBanner":
                    return ok(pick(banners, BANNER_KEYS));
                case "showDashboard":
                    return ok(dashboard(need(p, "time"), p.getOrDefault("filter", "all")));
                case "deviceRegister":
                    return deviceRegister(p);
                case "notificationStatus":
                    return notificationStatus(p);
                case "showDeviceSetting":
                    return deviceSetting(p.getOrDefault("ime", ""), p.getOrDefault("leagueId", ""));
                case "updateDeviceSetting":
                    return updateDeviceSetting(p);
                default:
                    return null;
            }
        } catch (IllegalArgumentException e) {
            return error(e.getMessage());
        }
    }

    static JSONObject ok(Object data) {
        return put(put(new JSONObject(), "status", "success"), "data", data);
    }

    static JSONObject error(String message) {
        return put(put(new JSONObject(), "status", "error"), "data", message);
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new IllegalArgumentException(key + " is required");
        }
        return v.trim();
    }

    private static List<JSONObject> where(List<JSONObject> list, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            if (o.optString(key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private List<JSONObject> clubsWhere(String key, String value) {
        return where(clubs, key, value);
    }

    /** Copies of the objects with only the given keys (missing ones as ""). */
    private static JSONArray pick(List<JSONObject> list, String[] keys) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) {
            JSONObject row = new JSONObject();
            for (String k : keys) {
                put(row, k, o.optString(k));
            }
            out.put(row);
        }
        return out;
    }

    // ---- matches and events ----

    private long kickOff(JSONObject m) {
        return startDay.plusDays(m.optInt("day")).atTime(LocalTime.parse(m.optString("clock", "00:00")))
                .toEpochSecond(ZoneOffset.UTC);
    }

    private List<JSONObject> eventsOf(String matchId) {
        List<JSONObject> list = where(events, "matchId", matchId);
        list.sort(Comparator.comparingInt((JSONObject e) -> e.optInt("minute")).thenComparingInt(e -> e.optInt("id")));
        return list;
    }

    private static boolean isGoal(JSONObject e) {
        String t = e.optString("type");
        return "1".equals(e.optString("score")) && (t.equals("1") || t.equals("4") || t.equals("5"));
    }

    /** {home goals, away goals} counted from the match's events. */
    private int[] score(JSONObject m) {
        int[] s = new int[2];
        for (JSONObject e : eventsOf(m.optString("id"))) {
            if (isGoal(e)) {
                s[e.optString("clubId").equals(m.optString("home")) ? 0 : 1]++;
            }
        }
        return s;
    }

    private JSONObject matchJson(JSONObject m) {
        boolean started = !"0".equals(m.optString("status"));
        int[] s = score(m);
        JSONObject home = clubById.getOrDefault(m.optString("home"), new JSONObject());
        JSONObject away = clubById.getOrDefault(m.optString("away"), new JSONObject());
        JSONObject o = new JSONObject();
        put(o, "id", m.optString("id"));
        put(o, "leagueId", m.optString("leagueId"));
        put(o, "time", String.valueOf(kickOff(m)));
        put(o, "stadium", m.optString("stadium"));
        put(o, "status", m.optString("status"));
        put(o, "round", m.optString("round"));
        put(o, "home", m.optString("home"));
        put(o, "homeScore", started ? String.valueOf(s[0]) : "");
        put(o, "homeName", home.optString("name"));
        put(o, "homeImage", home.optString("image"));
        put(o, "away", m.optString("away"));
        put(o, "awayScore", started ? String.valueOf(s[1]) : "");
        put(o, "awayName", away.optString("name"));
        put(o, "awayImage", away.optString("image"));
        return o;
    }

    private JSONArray matchesJson(List<JSONObject> list) {
        list.sort(Comparator.comparingLong(this::kickOff));
        JSONArray out = new JSONArray();
        for (JSONObject m : list) {
            out.put(matchJson(m));
        }
        return out;
    }

    private JSONArray matchList(String leagueId, String clubId, String round) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : where(matches, "leagueId", leagueId)) {
            boolean clubOk = clubId == null || clubId.equals(m.optString("home")) || clubId.equals(m.optString("away"));
            if (clubOk && (round == null || round.equals(m.optString("round")))) {
                list.add(m);
            }
        }
        return matchesJson(list);
    }

    private JSONObject matchDetail(String matchId) {
        List<JSONObject> found = where(matches, "id", matchId);
        if (found.isEmpty()) {
            return error("no match " + matchId);
        }
        JSONObject m = found.get(0);
        JSONObject o = matchJson(m);
        String status = m.optString("status");
        put(o, "minute", m.optString("minute", status.equals("2") ? "90" : status.equals("1") ? "1" : ""));
        put(o, "homePen", m.optString("homePen"));
        put(o, "awayPen", m.optString("awayPen"));
        return ok(o);
    }

    private JSONArray events(String matchId) {
        List<JSONObject> found = where(matches, "id", matchId);
        JSONArray out = new JSONArray();
        if (found.isEmpty()) {
            return out;
        }
        String home = found.get(0).optString("home");
        int h = 0;
        int a = 0;
        for (JSONObject e : eventsOf(matchId)) {
            if (isGoal(e)) {
                if (e.optString("clubId").equals(home)) {
                    h++;
                } else {
                    a++;
                }
            }
            JSONObject row = new JSONObject();
            for (String k : new String[] {"id", "matchId", "clubId", "type", "minute", "player", "score"}) {
                put(row, k, e.optString(k));
            }
            put(row, "currentScore", h + " - " + a);
            out.put(row);
        }
        return out;
    }

    private JSONArray dashboard(String time, String filter) {
        long t;
        try {
            t = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("time must be unix seconds");
        }
        if (t > 100_000_000_000L) {
            t /= 1000; // milliseconds given
        }
        long dayStart = Math.floorDiv(t, 86400L) * 86400L;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : matches) {
            long k = kickOff(m);
            boolean leagueOk = filter.isEmpty() || filter.equals("all") || filter.equals(m.optString("leagueId"));
            if (leagueOk && k >= dayStart && k < dayStart + 86400L) {
                list.add(m);
            }
        }
        return matchesJson(list);
    }

    private JSONArray rounds(String leagueId) {
        List<JSONObject> list = where(rounds, "leagueId", leagueId);
        // The current round holds the match nearest to today (the first such round on a tie).
        long today = ChronoUnit.DAYS.between(startDay, LocalDate.now(ZoneOffset.UTC));
        String current = null;
        long best = Long.MAX_VALUE;
        for (JSONObject r : list) {
            for (JSONObject m : where(matches, "round", r.optString("id"))) {
                long d = Math.abs(m.optInt("day") - today);
                if (d < best) {
                    best = d;
                    current = r.optString("id");
                }
            }
        }
        if (current == null && !list.isEmpty()) {
            current = list.get(0).optString("id");
        }
        JSONArray out = new JSONArray();
        for (JSONObject r : list) {
            JSONObject row = new JSONObject();
            put(row, "id", r.optString("id"));
            put(row, "name", r.optString("name"));
            put(row, "current", r.optString("id").equals(current) ? "1" : "0");
            out.put(row);
        }
        return out;
    }

    // ---- standings ----

    /** Ranked rows for these clubs, from all the league's finished matches they played. */
    private List<JSONObject> table(List<JSONObject> clubsOfTable, String leagueId) {
        Map<String, int[]> stats = new LinkedHashMap<>(); // played, win, draw, lose, for, against
        for (JSONObject c : clubsOfTable) {
            stats.put(c.optString("id"), new int[6]);
        }
        for (JSONObject m : where(matches, "leagueId", leagueId)) {
            int[] hs = stats.get(m.optString("home"));
            int[] as = stats.get(m.optString("away"));
            if (!"2".equals(m.optString("status"))) {
                continue;
            }
            int[] s = score(m);
            if (hs != null) {
                tally(hs, s[0], s[1]);
            }
            if (as != null) {
                tally(as, s[1], s[0]);
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : clubsOfTable) {
            int[] st = stats.get(c.optString("id"));
            JSONObject row = new JSONObject();
            put(row, "id", c.optString("id"));
            put(row, "name", c.optString("name"));
            put(row, "image", c.optString("image"));
            put(row, "position", "");
            put(row, "played", String.valueOf(st[0]));
            put(row, "win", String.valueOf(st[1]));
            put(row, "draw", String.valueOf(st[2]));
            put(row, "lose", String.valueOf(st[3]));
            put(row, "mgFor", String.valueOf(st[4]));
            put(row, "mgAgainst", String.valueOf(st[5]));
            put(row, "gDiff", String.valueOf(st[4] - st[5]));
            put(row, "point", String.valueOf(st[1] * 3 + st[2]));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JSONObject r) -> -r.optInt("point"))
                .thenComparingInt(r -> -r.optInt("gDiff"))
                .thenComparingInt(r -> -r.optInt("mgFor"))
                .thenComparing(r -> r.optString("name")));
        for (int i = 0; i < rows.size(); i++) {
            put(rows.get(i), "position", String.valueOf(i + 1));
        }
        return rows;
    }

    private static void tally(int[] st, int goalsFor, int goalsAgainst) {
        st[0]++;
        st[goalsFor > goalsAgainst ? 1 : goalsFor == goalsAgainst ? 2 : 3]++;
        st[4] += goalsFor;
        st[5] += goalsAgainst;
    }

    private JSONArray groupStanding(String leagueId, String group) {
        Map<Integer, List<JSONObject>> groups = new java.util.TreeMap<>();
        for (JSONObject c : clubsWhere("leagueId", leagueId)) {
            if (group == null || group.trim().isEmpty() || group.trim().equals(c.optString("group"))) {
                groups.computeIfAbsent(c.optInt("group"), k -> new ArrayList<>()).add(c);
            }
        }
        JSONArray out = new JSONArray();
        for (List<JSONObject> members : groups.values()) {
            for (JSONObject row : table(members, leagueId)) {
                JSONObject c = clubById.get(row.optString("id"));
                put(row, "group", c.optString("group"));
                put(row, "groupName", c.optString("groupName"));
                out.put(row);
            }
        }
        return out;
    }

    private JSONArray topScores(String leagueId) {
        Map<String, int[]> goals = new LinkedHashMap<>(); // "player\nclubId" -> {goals}
        for (JSONObject m : where(matches, "leagueId", leagueId)) {
            if ("0".equals(m.optString("status"))) {
                continue;
            }
            for (JSONObject e : eventsOf(m.optString("id"))) {
                String t = e.optString("type");
                if (isGoal(e) && !t.equals("4")) {
                    goals.computeIfAbsent(e.optString("player") + "\n" + e.optString("clubId"), k -> new int[1])[0]++;
                }
            }
        }
        List<Map.Entry<String, int[]>> list = new ArrayList<>(goals.entrySet());
        list.sort(Comparator.comparingInt((Map.Entry<String, int[]> en) -> -en.getValue()[0])
                .thenComparing(Map.Entry::getKey));
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            String[] key = list.get(i).getKey().split("\n");
            JSONObject row = new JSONObject();
            put(row, "id", String.valueOf(i + 1));
            put(row, "player", key[0]);
            put(row, "goal", String.valueOf(list.get(i).getValue()[0]));
            put(row, "clubImage", clubById.getOrDefault(key[1], new JSONObject()).optString("image"));
            out.put(row);
        }
        return out;
    }

    // ---- devices ----

    private JSONObject deviceRegister(Map<String, String> p) {
        String ime = p.getOrDefault("ime", "").trim();
        if (ime.isEmpty()) {
            ime = p.getOrDefault("gcm_id", "").trim();
        }
        if (ime.isEmpty()) {
            return error("ime is required");
        }
        devices.put(ime, new HashMap<>(p));
        return put(new JSONObject(), "status", "SUCCESS");
    }

    private JSONObject notificationStatus(Map<String, String> p) {
        String ime = p.getOrDefault("ime", "");
        String matchId = need(p, "matchId");
        String status = "1".equals(p.get("status")) ? "1" : "0";
        notifications.put(ime + "\n" + matchId, status);
        JSONObject o = new JSONObject();
        put(o, "ime", ime);
        put(o, "matchId", matchId);
        put(o, "status", status);
        return ok(o);
    }

    private JSONObject deviceSetting(String ime, String leagueId) {
        String[] s = settings.getOrDefault(ime + "\n" + leagueId, new String[] {"0", ""});
        JSONObject o = new JSONObject();
        put(o, "status", s[0]);
        put(o, "clubId", s[1]);
        return ok(o);
    }

    private JSONObject updateDeviceSetting(Map<String, String> p) {
        String ime = p.getOrDefault("ime", "");
        String leagueId = need(p, "leagueId");
        String status = "1".equals(p.getOrDefault("status", "").trim()) ? "1" : "0";
        StringBuilder ids = new StringBuilder();
        for (String id : p.getOrDefault("clubId", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.append(ids.length() == 0 ? "" : ",").append(id.trim());
            }
        }
        settings.put(ime + "\n" + leagueId, new String[] {status, ids.toString()});
        return deviceSetting(ime, leagueId);
    }
}
