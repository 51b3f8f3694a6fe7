/*
 * Stand-in for the app's subscription and sign-in service (/he/<country>/<name>.php, POST form),
 * which can't be had here: not part of the app. It answers UNPAID: no phone number or username
 * is paid unless a test in the same JVM calls StubServer.setPaid(...). PINs it issues are kept
 * in memory (one pending PIN per phone or username: a subscription, login or unsubscribe PIN)
 * together with who has been seen, who is paid (and since when) and the passwords tests set.
 * A device ("ahwe") that created the account of a paid phone (createaccount) is let straight in
 * by subphonerequest (6); any other device of a paid phone gets 2 and signs in with a login PIN,
 * which signupphonerequest issues only for a paid phone.
 * checkunsub, which names no one, answers for the line the service last saw (the phone or
 * username the latest earlier request named), as a carrier identifies the line.
 */
package stubserver;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class Subscription {

    private static final String SUB = "sub";
    private static final String LOGIN = "login";
    private static final String UNSUB = "unsub";
    private static final String PIN_ERROR = "ERROR pin code";

    private final Map<String, Instant> paidSince = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** phone or username -> {kind, pin} */
    private final Map<String, String[]> pending = new HashMap<>();
    /** every phone or username that any request named */
    private final Set<String> known = new HashSet<>();
    /** "device phone" pairs of a successful createaccount */
    private final Set<String> confirmed = new HashSet<>();
    /** the phone or username the latest request named */
    private String lastLine = "";
    private final SecureRandom random = new SecureRandom();
    private int ipSuccess;

    synchronized void reset() {
        paidSince.clear();
        passwords.clear();
        pending.clear();
        known.clear();
        confirmed.clear();
        lastLine = "";
        ipSuccess = 0;
    }

    synchronized void setPaid(String who, boolean paid) {
        String id = norm(who);
        if (id.isEmpty()) {
            return;
        }
        if (paid) {
            paidSince.put(id, Instant.now());
        } else {
            paidSince.remove(id);
        }
    }

    synchronized void setPassword(String user, String pass) {
        if (!norm(user).isEmpty()) {
            passwords.put(norm(user), pass == null ? "" : pass);
        }
    }

    synchronized void setIpSuccess(int code) {
        ipSuccess = code;
    }

    synchronized String pendingPin(String who) {
        String[] p = pending.get(norm(who));
        return p == null ? null : p[1];
    }

    /** Phone numbers and usernames are compared without spaces and without a leading "+". */
    static String norm(String s) {
        if (s == null || s.trim().equals("null")) {
            return "";
        }
        return s.replaceAll("\\s", "").replaceFirst("^\\++", "");
    }

    private static boolean validPhone(String id) {
        return id.matches("[0-9]{9,15}");
    }

    /** The reply for one endpoint, or null for an unknown one. */
    synchronized JSONObject handle(String name, Map<String, String> p) {
        String who = "";
        for (String key : new String[] {"phonen", "number", "username", "user"}) {
            if (who.isEmpty()) {
                who = norm(p.get(key));
            }
        }
        boolean ar = "ar".equals(p.get("lang"));
        String line = who.isEmpty() && name.equals("checkunsub") ? lastLine : who;
        JSONObject reply = answer(name, line, p, ar);
        if (reply != null && !who.isEmpty()) {
            lastLine = who;
            // An unsub2 request alone doesn't make its number known to a later unsub2.
            if (!name.equals("unsub2")) {
                known.add(who);
            }
        }
        return reply;
    }

    private JSONObject answer(String name, String who, Map<String, String> p, boolean ar) {
        boolean paid = paidSince.containsKey(who);
        String[] pend = pending.get(who);
        String pin = p.getOrDefault("pinc", "").trim();
        String device = norm(p.get("ahwe"));
        switch (name) {
            case "getIPnew":
                return reply(ipSuccess, ipSuccess == 0 ? "failed" : "success");
            case "checkisactive": {
                if (pend != null && pend[0].equals(UNSUB)) {
                    return reply(3, "unsubscribe pin pending");
                } else if (paid) {
                    return reply(1, "success");
                } else if (pend != null) {
                    return pend[0].equals(SUB) ? reply(2, "pin pending") : reply(4, "login pin pending");
                }
                return reply(0, "not subscribed");
            }
            case "getDisclamer": {
                JSONObject r = reply(1, "success");
                put(r, "minDisc", ar ? "\u0628\u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u062a\u0648\u0627\u0641\u0642 "
                        + "\u0639\u0644\u0649 \u0627\u0644\u0634\u0631\u0648\u0637 \u0648\u0627\u0644\u0623\u062d\u0643\u0627\u0645."
                        : "By subscribing you accept the terms and conditions.");
                put(r, "disc", ar ? "\u064a\u0631\u062c\u0649 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0634\u0631\u0648\u0637 "
                        + "\u0648\u0627\u0644\u0623\u062d\u0643\u0627\u0645 \u0642\u0628\u0644 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643. "
                        + "\u062a\u062a\u062c\u062f\u062f \u0627\u0644\u062e\u062f\u0645\u0629 \u064a\u0648\u0645\u064a\u0627 \u062d\u062a\u0649 "
                        + "\u0625\u0644\u063a\u0627\u0621 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643."
                        : "Please read the terms and conditions before subscribing. "
                        + "The service renews daily until you unsubscribe.");
                return r;
            }
            case "subphonerequest":
                if (!validPhone(who)) {
                    return reply(0, "Invalid phone number");
                } else if (paid) {
                    return confirmed.contains(device + " " + who)
                            ? reply(6, "already subscribed") : reply(2, "subscribed, sign in with a login pin");
                } else if (passwords.containsKey(who)) {
                    return reply(3, "account exists, sign in with your password");
                }
                return issue(who, SUB);
            case "signupphonerequest":
                if (!validPhone(who)) {
                    return reply(0, "Invalid phone number");
                }
                return paid ? issue(who, LOGIN) : reply(0, "not subscribed");
            case "appresendpincode":
                if (pend == null) {
                    return reply(0, "no pin code requested");
                }
                return put(reply(1, "success"), "key", Integer.parseInt(pend[1]));
            case "restart":
                pending.remove(who);
                return reply(1, "success");
            case "subpinrequest":
                if (paid && pend != null && pend[0].equals(SUB) && pend[1].equals(pin)) {
                    pending.remove(who);
                    return reply(1, "success");
                }
                return reply(0, PIN_ERROR);
            case "createaccount":
                if (!paid) {
                    return reply(0, "not subscribed");
                }
                if (!device.isEmpty()) {
                    confirmed.add(device + " " + who);
                }
                return reply(1, "success");
            case "checkunsub": {
                // "success" means no subscription (the app then hides the profile button).
                JSONObject r = reply(1, paid ? "subscribed" : "success");
                return put(r, "unsub", pend != null && pend[0].equals(UNSUB) ? 1 : 0);
            }
            case "unsub2":
                if (who.isEmpty() || !(known.contains(who) || paid || passwords.containsKey(who))) {
                    return reply(0, "unknown number");
                }
                return issue(who, UNSUB);
            case "unsubpinsubmit":
                if (pend != null && pend[0].equals(UNSUB) && pend[1].equals(pin)) {
                    pending.remove(who);
                    paidSince.remove(who);
                    return reply(1, "success");
                }
                return reply(0, PIN_ERROR);
            case "app_unsubscribe":
                if (!paid) {
                    return reply(0, "failed");
                }
                paidSince.remove(who);
                pending.remove(who);
                return reply(1, "success");
            case "setpassword": {
                String pass = passwords.get(who);
                boolean ok = paid && pass != null && pass.equals(p.getOrDefault("pass", ""));
                return ok ? reply(1, "success") : reply(0, "wrong username or password");
            }
            case "getinfo":
                return info(who, paid);
            default:
                return null;
        }
    }

    /** A fresh 4-digit PIN for this phone or username, replacing any earlier one. */
    private JSONObject issue(String who, String kind) {
        int pin = 1000 + random.nextInt(9000);
        pending.put(who, new String[] {kind, String.valueOf(pin)});
        return put(reply(1, "success"), "key", pin);
    }

    /** A daily plan: charged on the day it was set paid and every day since. */
    private JSONObject info(String who, boolean paid) {
        JSONObject r = reply(paid ? 1 : 0, paid ? "success" : "failed");
        if (!paid) {
            put(r, "subdate", "-");
            put(r, "renew", "-");
            put(r, "nextpayment", "-");
            return put(r, "plans", "No plan");
        }
        LocalDate since = paidSince.get(who).atZone(ZoneOffset.UTC).toLocalDate();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        LocalDate renew = since.isAfter(today) ? since : today;
        put(r, "subdate", since.toString());
        put(r, "renew", renew.toString());
        put(r, "nextpayment", renew.plusDays(1).toString());
        return put(r, "plans", "Daily");
    }

    private static JSONObject reply(int success, String message) {
        return put(put(new JSONObject(), "success", success), "message", message);
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
