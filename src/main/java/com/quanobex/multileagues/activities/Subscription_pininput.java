/*
 * Drives the PIN-entry step of a subscription flow: the user types the PIN received for the phone
 * number stored in the "account" preferences, and the activity posts it to a server through
 * JSONParser. onCreate decides the display language, starts two background requests that adjust
 * the screen (the resend button's visibility and a disclaimer text), and wires buttons to
 * AsyncTask subclasses for submitting, resending and restarting. A successful PIN submission
 * chains into RetrieveFeedTask_CreateAccount, which saves the phone and PIN and opens
 * MainActivity. The tasks share the outer deviceLanguage and progdialog fields and read the phone
 * and PIN straight from the layout views.
 */
package com.quanobex.multileagues.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;
import com.quanobex.multileagues.volley.ProgressDialog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class Subscription_pininput extends AppCompatActivity {
    /**
     * Submit button; its listener is the only path into RetrieveFeedTask_sim.
     */
    Button bsetcode;
    /**
     * Loader shown by the direct-submit path; RetrieveFeedTask_sim and
     * RetrieveFeedTask_CreateAccount dismiss it on failure, and it stays null until that path
     * runs.
     */
    ProgressDialog progdialog;
    /**
     * Starts as the system language code, so any value other than "ar" gets the English texts;
     * onCreate may force "ar" before any task reads it.
     */
    String deviceLanguage = Locale.getDefault().getLanguage();


    /**
     * Must finish the language check before the first AsyncTask is started, since every task reads
     * deviceLanguage when it builds its request and its messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Wipes the "getip" preferences each time the screen is created, so an "ip" entry from an
        // earlier run is not logged by RetrieveFeedTask_sim.
        SharedPreferences classs = getSharedPreferences("getip", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorsla = classs.edit();
        editorsla.clear();
        editorsla.commit();

        SQLiteDatabase DataPath;
        // The table is created if missing so the query below never fails on a fresh install; an
        // empty table simply keeps the system language.
        DataPath = openOrCreateDatabase("infor", MODE_PRIVATE, null);
        DataPath.execSQL(
                "CREATE TABLE IF NOT EXISTS isalwaysarabic(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1, isalwaysarabic TEXT);");
        Cursor c2 = null;
        String npath = "";


        // Only the first row counts. Column 1 is the text column because column 0 is the id, and a
        // stored " true " also matches after trim().
        c2 = DataPath.rawQuery("SELECT * FROM isalwaysarabic WHERE 1", null);
        if (c2.getCount() != 0) {
            c2.moveToFirst();

            npath = (c2.getString(1)).trim();


            if (npath.equals("true")) {
                deviceLanguage = "ar";
            }


        }

        // Cursor and database are closed before the layout loads; nothing else in this class uses
        // this database.
        c2.close();
        DataPath.close();

        setContentView(R.layout.acivi_setcodes);
        TextView textView81 = (TextView) findViewById(R.id.textView281);


        // Both startup requests run in the background and can finish in either order; each one
        // touches a different view.
        new Subscription_pininput.resendinvisible().execute();


        Button restart = (Button) findViewById(R.id.restart);

        TextView termsagree = (TextView) findViewById(R.id.textView289);
        new Subscription_pininput.getDisclamer().execute();
        restart.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Each tap starts a new restart task, so repeated taps send repeated requests.
                new Subscription_pininput.restart().execute();
            }
        });


        textView81.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Same target as the terms label below; FLAG_ACTIVITY_NEW_TASK is set although an
                // activity context is used.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://matchday.example/matchday-termsandconditions.html"));
                browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With no app able to open the link, the exception is caught and the tap does
                // nothing.
                try {
                    startActivity(browse);


                } catch (ActivityNotFoundException ex) {


                }


            }


        });


        termsagree.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://matchday.example/matchday-termsandconditions.html"));
                browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(browse);


                } catch (ActivityNotFoundException ex) {


                }
            }
        });


        Button resend = (Button) findViewById(R.id.resend);


        resend.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                final ProgressDialog progd;
                // The loader closes after a fixed 2000 ms no matter when the resend reply arrives;
                // the reply itself is shown by the Resend_Pincode toasts.
                progd = new ProgressDialog(Subscription_pininput.this); // show loading screen..
                progd.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progd.dismiss();
                    }
                }, 2000);


                new Subscription_pininput.Resend_Pincode().execute();


            }

        });


        bsetcode = (Button) findViewById(R.id.buttonrequestactivsetcode);

        final EditText cod = (EditText) findViewById(R.id.Textcode);
        TextView tex = (TextView) findViewById(R.id.Textphone);
        SharedPreferences classs2 = getSharedPreferences("account", Context.MODE_PRIVATE);


        // A missing "phonenumber" key gives null, which leaves the label empty; the submit tasks
        // later read this label as the phone number.
        tex.setText(classs2.getString("phonenumber", null));


        bsetcode.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Whitespace-only input counts as empty because of trim(), so no request is sent.
                if (cod.getText().toString().trim().equals("")) {
                    if (deviceLanguage.equals("ar")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رمز التفعيل", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Empty pin code", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {


                    // The phone number comes from the label set above, not from an input field the
                    // user can edit.
                    TextView phone = (TextView) findViewById(R.id.Textphone);
                    String s1 = phone.getText().toString().trim();
                    // Egyptian numbers have to confirm the subscription first
                    if (s1.replaceFirst("^\\+", "").startsWith("20")) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(Subscription_pininput.this);
                        String msgforuser = "";

                        if (deviceLanguage.equals("ar")) {
                            builder.setTitle("تاكيد");
                            msgforuser = "سوف تشترك بخدمة Matchday بتكلفة 2.5 جنيه خلال حسابك "
                                    + " تتجدد كل يوم. إضغط على موافق للمتابعة";
                        } else {
                            builder.setTitle("Confirm");
                            msgforuser = "You are about to subscribe to matchday service for 2.5 EGP/day through your "
                                    + " account and it will be automatically renewed every month. "
                                    + "Click continue to proceed. ";


                        }


                        String succc = "", faile = "";
                        if (deviceLanguage.equals("ar")) {
                            succc = "موافق";
                            faile = "الغاء";

                        } else {
                            succc = "continue";
                            faile = "cancel";

                        }


                        // The submit task starts at once while the local loader closes after 2000
                        // ms; this local loader shadows the field, so the task's error paths
                        // cannot dismiss it.
                        builder.setPositiveButton(succc, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {


                                final ProgressDialog progdialog = new ProgressDialog(
                                        Subscription_pininput.this); // show loading screen..
                                progdialog.show();

                                new RetrieveFeedTask_sim().execute();
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        progdialog.dismiss();
                                    }
                                }, 2000);


                                dialog.dismiss();


                            }
                        });

                        // Cancelling only closes the dialog; the typed PIN stays in the field for
                        // a later tap.
                        builder.setNegativeButton(faile, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                dialog.dismiss();


                            }
                        });


                        // Prefix lists used to choose which name replaces the "Alfa/touch" text in
                        // the message; a number matches by plain startsWith, so "+96131..."
                        // matches the first entry.
                        String alfamob1[] = {"+96131", "+96132", "+96133", "+96134", "+96135", "+961701", "+961702",
                                "+961703", "+961704", "+961705", "+961710", "+961716", "+961717", "+961718", "+961719", "+961761",
                                "+961762", "+961763", "+961764", "+961765", "+961771", "+961772", "+961773", "+96174", "+961775",
                                "+961781", "+961782", "+961783", "+961784", "+961785", "+961791", "+961792", "+961793", "+961794",
                                "+961795", "+961811", "+961812", "+961813", "+961814", "+961815"};
                        String touch[] = {"+96130", "+96136", "+96137", "+96138", "+96139", "+961706", "+961707",
                                "+961708", "+961709", "+961700", "+961711", "+961712", "+961713", "+961714", "+961715", "+961766",
                                "+961767", "+961768", "+961769", "+961760", "+961776", "+961777", "+961778", "+96179", "+961770",
                                "+961786", "+961787", "+961788", "+961789", "+961780", "+961796", "+961797", "+961798", "+961799",
                                "+961790", "+961816", "+961817", "+961818", "+961819", "+961810"};


                        final AlertDialog alertDialog = builder.create();

                        // Back or an outside tap closes the dialog without sending anything.
                        alertDialog.setCancelable(true);
                        // Each matching prefix runs the replace again; after the first replace the
                        // text is gone, so later matches change nothing.
                        for (int hh = 0; hh < alfamob1.length; hh++) {
                            if (s1.startsWith(alfamob1[hh])) {
                                msgforuser = msgforuser.replace("Alfa/touch", "alfa").replace("تاتش/الفا", "الفا");
                            }
                        }

                        // Runs after the first list, so a number matching both lists would keep
                        // the name from the first list.
                        for (int hh = 0; hh < touch.length; hh++) {
                            if (s1.startsWith(touch[hh])) {
                                msgforuser = msgforuser.replace("Alfa/touch", "touch").replace("تاتش/الفا", "تاتش");
                            }
                        }

                        // The message is set on the built dialog rather than on the builder, so
                        // the prefix-based rewrite above takes effect.
                        alertDialog.setMessage(msgforuser);
                        alertDialog.show();
                    } else {
                        // Stored in the field, unlike the dialog path, so the task's error
                        // branches can close it; the request itself starts only after a 2000 ms
                        // delay.
                        progdialog = new ProgressDialog(Subscription_pininput.this); // show loading screen..
                        progdialog.show();

                        new Handler().postDelayed(new Runnable() {
                            public void run() {


                                new RetrieveFeedTask_sim().execute();

                            }
                        }, 2000);
                    }


                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Adjust SDK is told about each resume and pause so it can track sessions for the
        // trackEvent calls below.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /**
     * Sends the PIN with the phone number and a device id, then picks an outcome from the
     * "success" and "message" fields of the reply.
     */
    class RetrieveFeedTask_sim extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {

            HashMap<String, String> post_args = new HashMap<String, String>();


            // ANDROID_ID is tried first; the telephony device id is used only when that is null or
            // empty, and any failure leaves the value as it was.
            String androidId = "";
            try {

                androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            } catch (Exception ex) {
                // do nothing
            }

            try {
                if (androidId == null || androidId.length() == 0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null)
                        androidId = tm.getDeviceId();
                }
            } catch (Exception ex) {
            }
            SharedPreferences settings = getSharedPreferences("account", Context.MODE_PRIVATE);
            // The phone sent is the stored preference value, defaulting to "" when the key is
            // missing, not the text of the label.
            String phonenumber = settings.getString("phonenumber", "");
            TextView phone = (TextView) findViewById(R.id.Textphone);
            EditText passcode = (EditText) findViewById(R.id.Textcode);

            post_args.put("phonen", phonenumber);
            post_args.put("pinc", passcode.getText().toString().trim() + "");
            post_args.put("ahwe", androidId);
            // Two constant fields sent with each PIN request under fixed keys;
            // RetrieveFeedTask_CreateAccount sends the same pair.
            post_args.put("vfeg", "YOUR_API_SECRET_1");
            post_args.put("jfdwgri", "YOUR_API_SECRET_2");
            // The language sent is the one chosen in onCreate, so the server answers in the same
            // language as the local toasts.
            if (deviceLanguage.equals("ar")) {
                post_args.put("lang", "ar");
            } else {
                post_args.put("lang", "en");
            }

            String url = "https://www.matchday.example/he/egypt/subpinrequest.php";
            // Getting JSON from URL
            JSONParser jParser = new JSONParser();
            // Runs on the background thread; every view change below is wrapped in runOnUiThread
            // because of that.
            JSONObject json = jParser.makeHttpRequest(url,
                    "POST", post_args);
            try {

                // "getip" is cleared before the reply is read, so the "ip" check below finds only
                // a value written after this point.
                SharedPreferences infolo = getSharedPreferences("getip", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorsla = infolo.edit();
                editorsla.clear();
                editorsla.commit();


                // getInt and getString throw when a key is missing, which sends the flow to the
                // connection-error toast in the catch.
                int success = json.getInt("success");

                String message = json.getString("message");

                // Three success branches differ only in extra tracking and logging; each one shows
                // the same toast and then starts RetrieveFeedTask_CreateAccount from the UI
                // thread.
                if (success == 1 && message.equals("success")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(), "تم الاشتراك بنجاح", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "OK pin code you are subscribed", Toast.LENGTH_LONG).show();
                            }

                            new Subscription_pininput.RetrieveFeedTask_CreateAccount().execute();


                        }
                    });
                } else if (success == 1 && (message.equals("stc") || message.equals("mobily"))) {
                    // Read only in this branch; a reply without "clickid" throws and ends in the
                    // connection-error toast, even though success was 1.
                    String clickid = json.getString("clickid");

                    SharedPreferences infoloadd = getSharedPreferences("getip", Context.MODE_PRIVATE);
                    if (infoloadd.contains("ip")) {
                        String ipr = infoloadd.getString("ip", null);
                        Log.wtf("ip", ipr);
                    }
                    Log.wtf("opearto", "stcmobily");


                    // Two Adjust events are sent: the first carries the click id and the carrier
                    // tag taken from "message", the second has no parameters.
                    AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN_1");
                    adjustEvent.addCallbackParameter("clickid", clickid);

                    adjustEvent.addCallbackParameter("carrier", message);
                    Adjust.trackEvent(adjustEvent);


                    AdjustEvent adjustEvent2 = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN_2");
                    Adjust.trackEvent(adjustEvent2);


                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(), "تم الاشتراك بنجاح", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "OK pin code you are subscribed", Toast.LENGTH_LONG).show();
                            }

                            new Subscription_pininput.RetrieveFeedTask_CreateAccount().execute();


                        }
                    });
                } else if (success == 1 && message.equals("zain")) {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(), "تم الاشتراك بنجاح", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "OK pin code you are subscribed", Toast.LENGTH_LONG).show();
                            }

                            Log.wtf("opearto", "zain");
                            new Subscription_pininput.RetrieveFeedTask_CreateAccount().execute();

                        }
                    });


                } else {

                    // Any other result, including success 1 with an unknown message, counts as a
                    // wrong PIN; the field loader is dismissed only when the direct path set it.
                    if (progdialog != null) progdialog.dismiss();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (deviceLanguage.equals("ar")) {
                                Toast toast = Toast.makeText(getApplicationContext(), "رمز التفعيل غير صحيح", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                // In English an empty toast is made first, then the centred error
                                // toast.
                                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();

                                Toast toast = Toast.makeText(getApplicationContext(), "ERROR pin code", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    });

                }


            } catch (Exception e) {
                // The field is cleared to null after dismissal, and a throw from dismissal, such
                // as a null field, is swallowed so the toast still shows.
                runOnUiThread(new Runnable() {
                    public void run() {

                        try {
                            progdialog.dismiss();
                            progdialog = null;
                        } catch (Exception ex) {

                        }
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                });

            }

            return "";
        }
    }

    /**
     * Called only after a successful PIN reply; it registers the account and, when the server
     * reports success, saves the credentials and moves to MainActivity.
     */
    class RetrieveFeedTask_CreateAccount extends AsyncTask<String, String, String> {


        protected String doInBackground(String... urls) {

            // Same device-id fallback as in RetrieveFeedTask_sim.
            String androidId = "";
            try {

                androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            } catch (Exception ex) {
                // do nothing
            }

            try {
                if (androidId == null || androidId.length() == 0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null)
                        androidId = tm.getDeviceId();
                }
            } catch (Exception ex) {
            }


            HashMap<String, String> post_args = new HashMap<String, String>();
            post_args.put("ahwe", androidId);
            post_args.put("vfeg", "YOUR_API_SECRET_1");
            post_args.put("jfdwgri", "YOUR_API_SECRET_2");

            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            try {
                // Only GSM phones add network codes. For an operator string "12345" the first
                // three digits give mcc 123 and the rest gives mnc 45; a leading zero is lost, so
                // "12305" sends mnc 5.
                if (tManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String simOperator = tManager.getNetworkOperator();
                    boolean isOnRoaming = tManager.isNetworkRoaming();
                    // mcc/mnc are only sent when not roaming
                    if (!isOnRoaming && simOperator != null) {
                        int mcc = Integer.parseInt(simOperator.substring(0, 3));
                        int mnc = Integer.parseInt(simOperator.substring(3));
                        post_args.put("mcc", mcc + "");
                        post_args.put("mnc", mnc + "");
                    }

                }
            } catch (Exception ofs) {

            }


            EditText passcode = (EditText) findViewById(R.id.Textcode);
            TextView phone = (TextView) findViewById(R.id.Textphone);
            // Here the phone is taken from the label, not from the "phonenumber" preference that
            // RetrieveFeedTask_sim reads.
            post_args.put("phonen", phone.getText().toString().trim() + "");
            // nextInt(9999 - 15 + 1) is nextInt(9985), giving 0 to 9984; adding 15 shifts this to
            // 15 through 9999.
            post_args.put("strcode", (new SecureRandom().nextInt(9999 - 15 + 1) + 15) + "");


            String url = "https://www.matchday.example/he/egypt/createaccount.php";
            // Getting JSON from URL
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.makeHttpRequest(url,
                    "POST", post_args);
            try {
                int success = json.getInt("success");

                String message = json.getString("message");

                // A reply with success other than 1 does nothing: no toast, no navigation, and the
                // user stays on this screen.
                if (success == 1) {
                    SharedPreferences classs = getSharedPreferences("account", Context.MODE_PRIVATE);


                    SharedPreferences.Editor editor = classs.edit();
                    // Saved under the key "phone", while other code here reads the phone from
                    // "phonenumber"; the PIN is whatever is in the field at this moment.
                    editor.putString("phone", phone.getText().toString().trim());
                    editor.putString("pincode", passcode.getText().toString().trim());
                    // commit() writes synchronously, so the values are stored before MainActivity
                    // starts.
                    editor.commit();
                    Intent usermainactivity = new Intent(getApplicationContext(), MainActivity.class);
                    // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
                    // the localized thank-you text travels as the "contextmsg" extra.
                    usermainactivity.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (deviceLanguage.equals("ar")) {
                        usermainactivity.putExtra("contextmsg", "شكرا لاختياركم خدمة Matchday!");
                    } else {
                        usermainactivity.putExtra("contextmsg", "Thanks for choosing Matchday service!");
                    }
                    startActivity(usermainactivity);
                    // Finishing here removes this screen, so Back from MainActivity does not
                    // return to PIN entry.
                    finish();

                }
            } catch (Exception e) {
                // Only a missing or unreadable field in the reply gets here; the field loader is
                // dismissed if the direct path set it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (progdialog != null) progdialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                });
            }

            return "";

        }

    }

    /**
     * Fetches the disclaimer text in the current language and shows it in the disclamer1 label.
     */
    class getDisclamer extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {
            HashMap<String, String> post_args = new HashMap<String, String>();
            if (deviceLanguage.equals("ar")) {
                post_args.put("lang", "ar");
            } else {
                post_args.put("lang", "en");
            }
            String url = "https://www.matchday.example/he/egypt/getDisclamer.php";
            // Getting JSON from URL
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.makeHttpRequest(url,
                    "POST", post_args);
            // The view is looked up on the background thread; only setText is posted to the UI
            // thread.
            final TextView t2 = (TextView) findViewById(R.id.disclamer1);

            try {
                int success = json.getInt("success");
                String message = json.getString("message");


                if (success == 1) {
                    String minDisc = json.getString("minDisc");


                    // Stored in a static field of Login, so the text is also available to code
                    // outside this activity; the label shows that shared value.
                    Login.Disclamer = json.getString("disc");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            t2.setText(Login.Disclamer);

                        }
                    });


                }
            } catch (Exception e) {
                // On any failure the label keeps its layout text and only a log entry is written.
                Log.wtf("IntentError", e);
            }
            return "";
        }
    }

    /**
     * Asks the server whether resending should be offered and hides the resend button when "unsub"
     * is 1.
     */
    class resendinvisible extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {


            HashMap<String, String> post_args = new HashMap<String, String>();
            if (deviceLanguage.equals("ar")) {
                post_args.put("lang", "ar");
            } else {
                post_args.put("lang", "en");
            }
            String url = "https://www.matchday.example/he/egypt/checkunsub.php";
            // Getting JSON from URL
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.makeHttpRequest(url,
                    "POST", post_args);
            final Button resend = (Button) findViewById(R.id.resend);
            final Button restart = (Button) findViewById(R.id.restart);
            try {


                // The restart button is looked up but never changed; only the resend button
                // responds to the flag.
                if (json.getInt("unsub") == 1) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resend.setVisibility(View.GONE);

                        }
                    });
                } else {
                    // A reply with "unsub" other than 1 sets the button back to visible.
                    resend.setVisibility(View.VISIBLE);

                }


            } catch (Exception e) {
                // A missing "unsub" key leaves the button as the layout defines it.
                Log.wtf("IntentError", e);
            }
            return "";
        }
    }

    /**
     * Sends the stored phone with flag "1"; on success it goes back to Login and closes this
     * screen.
     */
    class restart extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {

            HashMap<String, String> post_args = new HashMap<String, String>();

            SharedPreferences settings = getSharedPreferences("account", Context.MODE_PRIVATE);
            // A missing preference sends an empty phone number.
            String phonenumberr = settings.getString("phonenumber", "");
            post_args.put("flag", "1");
            post_args.put("phonen", phonenumberr);
            String url = "https://www.matchday.example/he/egypt/restart.php";
            // Getting JSON from URL
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.makeHttpRequest(url,
                    "POST", post_args);
            try {
                int success = json.getInt("success");
                String message = json.getString("message");


                // When success is not 1 the user stays here without any message.
                if (success == 1) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent(Subscription_pininput.this, Login.class);
                            startActivity(intent);
                            // finish() runs after startActivity, so Back from Login does not
                            // return here.
                            finish();
                        }
                    });


                }
            } catch (Exception e) {
                Log.wtf("IntentError", e);
            }
            return "";
        }
    }

    /**
     * Sends the phone from the label to request a new PIN, using a different pair of constant
     * fields than the submit tasks, and reports the outcome in a toast.
     */
    class RetrieveFeedTask_simsumbitphone extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {


            String androidId = "";
            try {

                androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            } catch (Exception ex) {
                // do nothing
            }


            try {
                // Same ANDROID_ID then telephony fallback as in the other tasks.
                if (androidId == null || androidId.length() == 0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null)
                        androidId = tm.getDeviceId();
                }
            } catch (Exception k) {

            }

            TextView phone = (TextView) findViewById(R.id.Textphone);
            String s1 = phone.getText().toString().trim();

            HashMap<String, String> post_args = new HashMap<String, String>();
            post_args.put("phonen", s1 + "");
            post_args.put("ahwe", androidId);
            post_args.put("bfdbf", "YOUR_API_SECRET_3");
            post_args.put("jioji", "YOUR_API_SECRET_4");
            if (deviceLanguage.equals("ar")) {
                post_args.put("lang", "ar");
            } else {
                post_args.put("lang", "en");
            }

            String url = "https://www.matchday.example/he/egypt/subphonerequest.php";
            // Getting JSON from URL
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.makeHttpRequest(url,
                    "POST", post_args);
            try {
                int success = json.getInt("success");
                String message = json.getString("message");

                // Only success 1 with message "success" counts as sent; every other reply shows
                // the generic retry text.
                if (success == 1 && message.equals("success")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(), "تم اعادة طلب رمز التفعيل", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "pincode requested", Toast.LENGTH_LONG).show();
                            }


                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (deviceLanguage.equals("ar")) {
                                Toast toast = Toast.makeText(getApplicationContext(), "هناك خطأ ما يرجى المحاولة لاحقا", Toast.LENGTH_LONG);
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "an error occurred please try again", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    });

                }


            } catch (Exception e) {
            }

            return "";
        }
    }

    /**
     * Resend button task: posts the label's phone under "number" and then, whatever the reply,
     * starts this activity again.
     */
    class Resend_Pincode extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {

            String androidId = "";
            try {

                androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            } catch (Exception ex) {
                // do nothing
            }

            String deviceID = "";


            try {
                // The fallback id is stored in deviceID, and the request below carries neither id.
                if (androidId == null || androidId.length() == 0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null)
                        deviceID = tm.getDeviceId();
                }
            } catch (Exception k) {

            }


            TextView phone = (TextView) findViewById(R.id.Textphone);
            String s1 = phone.getText().toString().trim();

            HashMap<String, String> post_args = new HashMap<String, String>();
            post_args.put("number", s1 + "");
            if (deviceLanguage.equals("ar")) {
                post_args.put("lang", "ar");
            } else {
                post_args.put("lang", "en");
            }
            String url = "https://www.matchday.example/he/egypt/appresendpincode.php";
            // Getting JSON from URL
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.makeHttpRequest(url,
                    "POST", post_args);
            try {
                int success = json.getInt("success");
                String message = json.getString("message");

                // Both branches toast and then start Subscription_pininput, without calling
                // finish() on this instance.
                if (success == 1 && message.equals("success")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(), "تم اعادة طلب رمز التفعيل", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "pincode requested", Toast.LENGTH_LONG).show();
                            }

                            // The new instance runs onCreate again, which repeats the language
                            // check and the two startup requests.
                            Intent intent = new Intent(Subscription_pininput.this, Subscription_pininput.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(), "هناك خطأ ما يرجى المحاولة لاحقا", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "an error occurred please try again", Toast.LENGTH_LONG).show();
                            }

                            Intent intent = new Intent(Subscription_pininput.this, Subscription_pininput.class);
                            startActivity(intent);
                        }
                    });

                }


            } catch (Exception e) {
                // A missing field skips both branches, so the screen is not restarted; only the
                // log records the failure.
                Log.wtf("Error", e);
            }

            return "";
        }
    }
}
