/*
 * Lets a user whose phone number is saved in the "account" preferences enter a pin code and send
 * it to a server, together with the number, a device identifier and a language code. If the server
 * replies with success, the saved account is wiped and the login screen opens. The display
 * language comes from the system locale unless a local SQLite flag forces Arabic. That choice,
 * kept in deviceLanguage, picks every toast, dialog text and "lang" parameter. onCreate wires the
 * views and starts a disclaimer fetch, and the submit button either asks for confirmation first or
 * schedules the request after a delay. Each network call runs in an AsyncTask's doInBackground,
 * and most post their visible results back through runOnUiThread.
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
import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;
import com.quanobex.multileagues.volley.ProgressDialog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class unsubpinsubmit extends AppCompatActivity {
    Button bsetcode;
    /**
     * Shared between the delayed-submit path in onCreate and RetrieveFeedTask_sim, which dismisses
     * it on failure. It stays null until that delayed path runs, so readers must check for null.
     */
    ProgressDialog progdialog;
    /**
     * Starts as the system locale's language code. onCreate may overwrite it with "ar", and every
     * later branch compares it against "ar" only, so any other value is treated as English.
     */
    String deviceLanguage =  Locale.getDefault().getLanguage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same "infor" database is opened, read and closed here before any layout is set, so
        // the language choice is fixed before the views are inflated.
        SQLiteDatabase mydatabase = openOrCreateDatabase("infor",0,null);
        // Creating the table when it is missing lets the query below run on a fresh install; it
        // then returns zero rows and the locale language is kept.
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS isalwaysarabic(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1, isalwaysarabic TEXT);");
        Cursor z = mydatabase.rawQuery("SELECT * FROM isalwaysarabic WHERE 1", null);
        // With no rows the override is skipped. When rows exist, only the first row's second
        // column (index 1, the text column after id) is consulted.
        if(z.getCount() != 0) {
            z.moveToFirst();
            // Compared after trimming, so a stored " true " also forces Arabic. Any other text,
            // such as "false", leaves the locale language in place.
            if (z.getString(1).trim().equals("true")) {
                deviceLanguage = "ar";
            }
        }
        z.close();
        mydatabase.close();
        // Both branches inflate the same layout, so language here affects only the strings chosen
        // in code.
        if(deviceLanguage.equals("ar"))
            setContentView(R.layout.activity_unsubpinsubmit);
        else
            setContentView(R.layout.activity_unsubpinsubmit);
        TextView texttermsandcond = (TextView)findViewById(R.id.textView281);
        TextView texttermsandcond2 = (TextView)findViewById(R.id.textView289);
        TextView disclamer1 = (TextView)findViewById(R.id.disclamer1);
        // Runs in the background while the rest of onCreate continues. The disclaimer view is
        // filled in later on the UI thread when the reply arrives.
        new getDisclamer().execute();
        // Both terms views open the same page in an external viewer. If no app can handle the
        // intent, ActivityNotFoundException is swallowed and nothing happens.
        texttermsandcond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://app-service.example/termsandconditions.html"));
                // FLAG_ACTIVITY_NEW_TASK makes the viewer start in its own task rather than on top
                // of this activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {}
            }
        });
        texttermsandcond2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://app-service.example/termsandconditions.html"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {}
            }
        });

        // Preferences file "account" in private mode (0). The other tasks here read from and write
        // to this same file.
        SharedPreferences setting = getSharedPreferences("account", 0);
        // Without a saved "phonenumber" key, the phone view and submit button are never set up, so
        // the screen shows but pressing submit does nothing.
        if (setting.contains("phonenumber") ) {
            // The displayed number comes from this preference. The tasks read it back from the
            // Textphone view, not from preferences.
            final String phone = setting.getString("phonenumber", null);
            bsetcode = (Button) findViewById(R.id.buttonrequestactivsetcode);

            final EditText cod = (EditText) findViewById(R.id.Textcode);
            final TextView phoneTextView = (TextView) findViewById(R.id.Textphone);
            phoneTextView.setText(phone);

            // The extras are fetched and discarded, and any exception is ignored, so this block
            // has no effect on the screen.
            try {
                getIntent().getExtras();
            }
            catch (Exception e)
            {}


            // The click handler first validates the pin field and then picks one of two flows
            // based on the number shown in Textphone.
            bsetcode.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Trimmed first, so a pin of only spaces counts as empty and gets the
                    // empty-code toast instead of a request.
                    String s =cod.getText().toString().trim();
                    if ( s.equals("")  ){
                        if(deviceLanguage.equals("ar")) {
                            Toast ts = Toast.makeText(getApplicationContext(), "يجب ادخال رمز التفعيل", Toast.LENGTH_LONG);
                            ts.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            ts.show();
                        }
                        else
                        {
                            Toast ts = Toast.makeText(getApplicationContext(), "Empty pin code", Toast.LENGTH_LONG);
                            ts.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            ts.show();
                        }

                    }
                    else
                    {

                        // The number is reread from the view at click time, not from the captured
                        // phone variable, though both hold the same text unless the view was
                        // changed.
                        TextView tphone = (TextView)findViewById(R.id.Textphone);
                        String inphone = tphone.getText().toString().trim();

                        // Numbers starting with "20" or "+20" get a confirmation dialog before the request.
                        // All other numbers go straight to the delayed request below.
                        if( inphone.replaceFirst("^\\+", "").startsWith("20")){

                            // The builder is set up in steps: title here, then buttons, then a
                            // message that depends on both the language and the phone prefix. The
                            // message is applied only after create().
                            AlertDialog.Builder alert = new AlertDialog.Builder(unsubpinsubmit.this);
                            String message="You are about to subscribe to goalcast service for 2.5 EGP/day through your " +
                                    " account and it will be automatically renewed every month. Click continue to proceed. ";

                            // In Arabic the title and the whole message are replaced. In English
                            // the default message set just above is kept.
                            if(deviceLanguage.equals("ar")) {
                                alert.setTitle("تاكيد");
                                message="سوف تشترك بخدمة Goalcast بتكلفة 2.5 جنيه خلال حسابك" +
                                        "  تتجدد كل يوم. إضغط على موافق للمتابعة";
                            }
                            else
                                alert.setTitle("Confirm");



                            // Button labels default to English and switch to Arabic under the same
                            // language test used for the title.
                            String yes="continue";
                            String  no="cancel";
                            if(deviceLanguage.equals("ar")) {
                                yes = "موافق";
                                no = "الغاء";
                            }

                            // Confirming starts the request at once, unlike the other flow, which
                            // waits 2000 ms before starting it.
                            alert.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // This local variable hides the activity field, so
                                    // RetrieveFeedTask_sim cannot dismiss this dialog on failure.
                                    // It is closed only by the 2000 ms timer below.
                                    final ProgressDialog progdialog = new ProgressDialog(unsubpinsubmit.this);
                                    progdialog.show();
                                    new RetrieveFeedTask_sim().execute();


                                    // The Handler is tied to the main thread's looper, so the
                                    // dismissal after 2000 ms runs on the UI thread whether the
                                    // request has finished or not.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run()
                                        {
                                            progdialog.dismiss();
                                        }
                                    }, 2000);
                                    // Closes the confirmation dialog right away, while the
                                    // progress dialog stays up until the timer fires.
                                    dialog.dismiss();


                                }
                            });
                            // Cancel only closes the dialog and sends no request. The pin field
                            // keeps its text, so the user can press submit again.
                            alert.setNegativeButton(no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                            // First list of number prefixes. A number matching any entry here gets
                            // the first substitution applied to the message text.
                            String[] sul1 = {"+96131", "+96132", "+96133", "+96134"
                                    , "+96135", "+961701", "+961702", "+961703", "+961704"
                                    , "+961705", "+961710", "+961716", "+961717", "+961718"
                                    , "+961719", "+961761", "+961762", "+961763", "+961764"
                                    , "+961765", "+961771", "+961772", "+961773", "+96174"
                                    , "+961775", "+961781", "+961782", "+961783", "+961784"
                                    , "+961785", "+961791", "+961792", "+961793", "+961794"
                                    , "+961795", "+961811", "+961812", "+961813", "+961814"
                                    , "+961815"};
                            
                            // Second list of prefixes. It is checked after the first list, so if a
                            // number matched entries in both, this list's substitution would be
                            // applied last.
                            String[] sul2 = {"+96130", "+96136", "+96137", "+96138"
                                    , "+96139", "+961706", "+961707", "+961708", "+961709"
                                    , "+961700", "+961711", "+961712", "+961713", "+961714"
                                    , "+961715", "+961766", "+961767", "+961768", "+961769"
                                    , "+961760", "+961776", "+961777", "+961778", "+96179"
                                    , "+961770", "+961786", "+961787", "+961788", "+961789"
                                    , "+961780", "+961796", "+961797", "+961798", "+961799"
                                    , "+961790", "+961816", "+961817", "+961818", "+961819"
                                    , "+961810"};

                            // setMessage on the created dialog still works after create(), so the
                            // message can be adjusted per prefix after the builder is finished.
                            AlertDialog dialogfinal = alert.create();
                            dialogfinal.setCancelable(true);
                            // alfa number prefixes
                            for ( int i = 0 ; i < sul1.length ; i++ ) {
                                // startsWith compares the raw trimmed text. A number written
                                // without the leading '+' matches no entry in either list, and the
                                // message is left unchanged.
                                if (inphone.startsWith(sul1[i])){
                                    message = message.replace("Alfa/touch", "alfa");
                                    if ( deviceLanguage.equals("ar") ){
                                        message = message.replace("تاتش/الفا", "الفا");
                                    }
                                }
                            }
                            // touch number prefixes
                            for ( int i = 0 ; i < sul2.length ; i++ ) {
                                // Same replace-on-match as the first loop but with the other
                                // replacement. String.replace swaps only text that actually
                                // appears in the message.
                                if (inphone.startsWith(sul2[i])){
                                    message = message.replace("Alfa/touch", "touch");
                                    if ( deviceLanguage.equals("ar") ){
                                        message = message.replace("تاتش/الفا", "تاتش");
                                    }
                                }
                            }
                            // The final message reflects the language and any prefix substitutions
                            // made above.
                            dialogfinal.setMessage(message);
                            dialogfinal.show();


                        }
                        else
                        {
                            // Assigned to the field so that RetrieveFeedTask_sim's failure paths
                            // can dismiss this dialog.
                            progdialog = new ProgressDialog(unsubpinsubmit.this);
                            progdialog.show();
                            // The request itself is delayed by 2000 ms. The progress dialog stays
                            // up until a failure path in the task dismisses it; a success reply
                            // opens the login screen instead.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run()
                                {

                                    // execute is called inside the Runnable, so the AsyncTask is
                                    // created and started on the main thread, as AsyncTask
                                    // requires.
                                    new RetrieveFeedTask_sim().execute();
                                }
                            }, 2000);

                        }

                    }


                }

            });



        }

    }


    /**
     * Fetches the disclaimer text for the current language, saves it in Login.Disclamer and shows
     * it in the disclamer1 view.
     */
    class getDisclamer extends AsyncTask<String, String, String> {

        /**
         * Each task instance keeps its own parser, and AsyncTask instances run only once, so the
         * parser is never shared between requests.
         */
        JSONParser jsonParser = new JSONParser();
        String DISCLAIMER_URL = "https://www.app-service.example/he/egypt/getDisclamer.php";



        private Exception exception;



        /**
         * Sends only "lang" ("ar" or "en") by POST. The returned empty string is not used, since
         * no onPostExecute is defined.
         */
        protected String doInBackground(String... urls) {
            HashMap<String, String> params = new HashMap<String, String>();

            if(deviceLanguage.equals("ar")) {
                params.put("lang", "ar");
            }
            else
                params.put("lang", "en");

            JSONObject json = jsonParser.makeHttpRequest(DISCLAIMER_URL, "POST", params);
            // Only the view reference is taken here. The text is set through runOnUiThread,
            // because views must be changed on the main thread.
            final TextView t2= (TextView)findViewById(R.id.disclamer1);
            try {
                // If the request returned null or the keys are missing, this throws, the catch
                // logs it, and the view keeps its layout text.
                int success = json.getInt("success");
                String message = json.getString("message");

                // Only success == 1 updates the text. Any other value leaves the static field and
                // the view unchanged, with nothing logged.
                if (success == 1)   {
                    String minDisc = json.getString("minDisc");

                    // Stored in the static field so that other screens reading Login.Disclamer see
                    // the latest text.
                    Login.Disclamer = json.getString("disc");



                    runOnUiThread(new Runnable() {
                        public void run()
                        {

                            t2.setText(Login.Disclamer);

                        }

                    });

                }
            }
            catch (Exception e)
            {
                // Log.wtf records the failure under the "IntentError" tag; the user sees nothing.
                Log.wtf("IntentError",e);
            }
            return "";
        }

    }





    /**
     * Forwards the activity's resume and pause to the Adjust SDK, which it uses to track session
     * time. The two calls must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /**
     * Registers an account: it sends a device id, the phone number from the view and a random
     * code. On success it saves phone and pin to preferences and opens MainActivity with a
     * thank-you message.
     */
    class RetrieveFeedTask_CreateAccount extends AsyncTask<String, String, String> {

        protected String doInBackground(String... urls) {

            // Starts empty, so if both lookups below fail, "ahwe" is still sent as an empty
            // string.
            String android_id="";

            try {
                // ANDROID_ID is tried first. Any exception is swallowed, so the fallback check
                // below then sees the empty or null value.
                android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);


            }
            catch (Exception e)
            {

            }



            try {


                // The telephony device id is used only when ANDROID_ID came back null or empty. It
                // needs phone-state permission, and a SecurityException lands in the empty catch.
                if (android_id == null || android_id.length()==0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        //returns the unique device ID, for example,the IMEI for GSM and the MEID or ESN for CDMA phones.
                        android_id = tm.getDeviceId();

                    }
                }
            }
            catch (Exception e)
            {}


            HashMap<String, String> params = new HashMap<String, String>();

            params.put("ahwe", android_id);
            params.put("vfeg", "VFEG_SECRET_PLACEHOLDER");
            params.put("jfdwgri", "JFDWGRI_SECRET_PLACEHOLDER");

            // Network mcc/mnc are added only for GSM phones that are not roaming. On any failure
            // the two keys are simply left out of the request.
            TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (teleManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {

                    String simOperator = teleManager.getNetworkOperator();


                    boolean isroam = teleManager.isNetworkRoaming() ;
                    if (!isroam && simOperator != null) {
                        // The operator string is split after three digits and both parts parsed as
                        // ints. For example, "12345" gives mcc 123 and mnc 45, while "12305" gives
                        // mnc 5, because the leading zero is lost. A string shorter than three
                        // characters throws and is caught.
                        int mcc = Integer.parseInt(simOperator.substring(0, 3));
                        int mnc = Integer.parseInt(simOperator.substring(3));

                        params.put("mcc", "" + mcc);
                        params.put("mnc", "" + mnc);
                    }

                }
            }
            catch (Exception e)
            {}


            // Views are looked up from the background thread, but only their text is read here.
            EditText cod = (EditText)findViewById(R.id.Textcode);
            TextView phone = (TextView)findViewById(R.id.Textphone);

            params.put("phonen", ""+phone.getText().toString().trim());


            SecureRandom rnd = new SecureRandom();

            // nextInt(9985) returns 0 to 9984, and adding 15 gives a code from 15 to 9999.
            params.put("strcode",""+( rnd.nextInt(9985) + 15));




            // Posts synchronously on this background thread. The JSON reply is checked below for
            // success == 1.
            JSONObject json = new JSONParser().makeHttpRequest("https://www.app-service.example/he/egypt/createaccount.php", "POST", params);


            try {

                int success = json.getInt("success");
                String message = json.getString("message");

                // Only success == 1 saves the account and navigates. Any other value returns with
                // no feedback and no saved data.
                if (success == 1)   {


                    SharedPreferences setting = getSharedPreferences("account",0);
                    SharedPreferences.Editor savelogin = setting.edit();

                    // Saved under "phone", which is a different key from the "phonenumber" that
                    // onCreate checks.
                    savelogin.putString("phone",phone.getText().toString().trim());
                    savelogin.putString("pincode", cod.getText().toString().trim());

                    // commit writes synchronously, so the values are stored before MainActivity
                    // starts and reads them.
                    savelogin.commit();


                    android.content.Intent intent = new android.content.Intent(getApplicationContext(),MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is set because the intent is built with the
                    // application context rather than an activity.
                    intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK|android.content.Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    if(deviceLanguage.equals("ar")) {
                        intent.putExtra("contextmsg","شكرا لاختياركم خدمة Goalcast!");}
                    else
                        intent.putExtra("contextmsg","Thanks for choosing Goalcast service!");

                    startActivity(intent);

                    // Removes this screen so that going back from MainActivity does not return to
                    // the pin entry.
                    finish();

                }

            }   catch (Exception e) {

                new RetrieveFeedTask_CreateAccount();
            }

            return "";
        }

    }
    /**
     * Asks the server to resend the pin to the number shown in Textphone, then shows a toast on
     * the UI thread for success or failure.
     */
    class Resend_Pincode extends AsyncTask<String, String, String> {



        private Exception exception;

        /**
         * The device id is looked up the same way as in the other tasks, but it is not added to
         * this request's parameters.
         */
        protected String doInBackground(String... urls) {

            String android_id="";


            try {
                android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);


            }
            catch (Exception e)
            {

            }



            try {


                if (android_id == null || android_id.length()==0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        //returns the unique device ID, for example,the IMEI for GSM and the MEID or ESN for CDMA phones.
                        android_id = tm.getDeviceId();

                    }
                }
            }
            catch (Exception e)
            {}


            TextView phone = (TextView)findViewById(R.id.Textphone);
            String inphone = phone.getText().toString().trim();
            HashMap<String, String> params = new HashMap<String, String>();

            // Sends only "number" and "lang" to the resend endpoint.
            params.put("number",""+inphone);
            if(deviceLanguage.equals("ar")) {
                params.put("lang", "ar");
            }
            else
                params.put("lang", "en");



            JSONObject json = new JSONParser().makeHttpRequest("https://www.app-service.example/he/egypt/appresendpincode.php", "POST", params);


            try {

                int success = json.getInt("success");
                String message = json.getString("message");

                // Success needs both success == 1 and message "success". Any other reply shows the
                // generic error toast, while a thrown exception (for example, a null reply) shows
                // nothing.
                if (success == 1 && message.equals("success"))   {

                    runOnUiThread(new Runnable() {
                        public void run()
                        {

                            if(deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(),"تم اعادة طلب رمز التفعيل",Toast.LENGTH_LONG).show();}
                            else
                                Toast.makeText(getApplicationContext(),"pincode requested",Toast.LENGTH_LONG).show();

                        }

                    });



                }
                else
                {
                    runOnUiThread(new Runnable() {
                        public void run()
                        {

                            if(deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(),"هناك خطأ ما يرجى المحاولة لاحقا",Toast.LENGTH_LONG).show();}
                            else
                                Toast.makeText(getApplicationContext(),"an error occurred please try again",Toast.LENGTH_LONG).show();

                        }


                    });
                }

            }   catch (Exception e) {
            }

            return "";
        }

    }



    /**
     * Requests a pin for the displayed number, sending it with the device id, two fixed fields and
     * the language. It reports the outcome with a toast, like the resend task.
     */
    class RetrieveFeedTask_simsumbitphone extends AsyncTask<String, String, String> {



        private Exception exception;

        /**
         * The device id is found by trying ANDROID_ID first and falling back to the telephony
         * device id when that is empty or missing.
         */
        protected String doInBackground(String... urls) {

            String  android_id="";

            try {
                android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            catch (Exception e)
            {}



            try {


                if (android_id == null || android_id.length()==0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        //returns the unique device ID, for example,the IMEI for GSM and the MEID or ESN for CDMA phones.
                        android_id = tm.getDeviceId();

                    }
                }
            }
            catch (Exception e)
            {}


            TextView tphone = (TextView)findViewById(R.id.Textphone);
            String inphone = tphone.getText().toString().trim();



            HashMap<String, String> params = new HashMap<String, String>();

            // The number is read from the view at run time, so edits made after the task was
            // created are still picked up.
            params.put("phonen",""+inphone);

            params.put("ahwe",android_id);
            params.put("bfdbf","BFDBF_SECRET_PLACEHOLDER");
            params.put("jioji","JIOJI_SECRET_PLACEHOLDER");
            if(deviceLanguage.equals("ar")) {
                params.put("lang", "ar");
            }
            else
                params.put("lang", "en");


            // The reply handling below matches Resend_Pincode: a success toast, a generic error
            // toast, or nothing when parsing throws.
            JSONObject json = new JSONParser().makeHttpRequest("https://www.app-service.example/he/egypt/subphonerequest.php", "POST", params);


            try {

                int success = json.getInt("success");
                String message = json.getString("message");

                // Both fields must match, so success == 1 with any message other than "success"
                // shows the error toast.
                if (success == 1 && message.equals("success"))   {

                    runOnUiThread(new Runnable() {
                        public void run()
                        {
                            if(deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(),"تم اعادة طلب رمز التفعيل",Toast.LENGTH_LONG).show();}
                            else
                                Toast.makeText(getApplicationContext(),"pincode requested",Toast.LENGTH_LONG).show();

                        }

                    });



                }
                else
                {
                    runOnUiThread(new Runnable() {
                        public void run()
                        {

                            if(deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(),"هناك خطأ ما يرجى المحاولة لاحقا",Toast.LENGTH_LONG).show();}
                            else
                                Toast.makeText(getApplicationContext(),"an error occurred please try again",Toast.LENGTH_LONG).show();

                        }


                    });
                }

            }   catch (Exception e) {
            }

            return "";
        }

    }


    /**
     * Submits the phone number and entered pin to the unsubscribe endpoint. On success it wipes
     * the saved account and opens the login screen; otherwise it shows an error or connectivity
     * toast and dismisses the field dialog.
     */
    class RetrieveFeedTask_sim extends AsyncTask<String, String, String> {



        private Exception exception;

        /**
         * The phone number, pin, device id, two fixed fields and "lang" all go in one POST. The
         * pin is sent as trimmed text, which the click handler has already checked is not empty.
         */
        protected String doInBackground(String... urls) {
            HashMap<String, String> params = new HashMap<String, String>();



            // The device id comes from ANDROID_ID, or from the telephony id when ANDROID_ID is
            // empty, and may end up empty if both fail.
            String android_id="";


            try {
                android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            catch (Exception e)
            {}



            try {


                if (android_id == null || android_id.length()==0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        //returns the unique device ID, for example,the IMEI for GSM and the MEID or ESN for CDMA phones.
                        android_id = tm.getDeviceId();

                    }
                }
            }
            catch (Exception e)
            {}


            TextView phone = (TextView)findViewById(R.id.Textphone);
            EditText cod = (EditText)findViewById(R.id.Textcode);
            params.put("phonen", ""+phone.getText().toString().trim());

            params.put("pinc", ""+cod.getText().toString().trim());
            params.put("ahwe", android_id);

            params.put("vfeg", "VFEG_SECRET_PLACEHOLDER");
            params.put("jfdwgri", "JFDWGRI_SECRET_PLACEHOLDER");
            if(deviceLanguage.equals("ar")) {
                params.put("lang", "ar");
            }
            else
                params.put("lang", "en");


            // Runs on the AsyncTask's worker thread. A null reply makes getInt throw, which leads
            // to the connectivity toast in the catch below.
            JSONObject json = new JSONParser().makeHttpRequest("https://www.app-service.example/he/egypt/unsubpinsubmit.php", "POST", params);


            try {

                int success = json.getInt("success");
                String message = json.getString("message");

                // A reply with success 1 and message "success" counts as a valid pin. Anything
                // else that parses counts as a wrong pin.
                if (success == 1 && message.equals("success"))   {

                    runOnUiThread(new Runnable() {
                        public void run()
                        {
                            if(deviceLanguage.equals("ar")) {
                                Toast.makeText(getApplicationContext(),"تم الغاء الإشتراك بنجاح",Toast.LENGTH_LONG).show();}
                            else
                                Toast.makeText(getApplicationContext(),"OK pin code\u0648 you are unsubscribed",Toast.LENGTH_LONG).show();

                            // Clearing the whole "account" file removes "phonenumber", so
                            // reopening this screen would skip the submit setup in onCreate.
                            SharedPreferences prefs = getSharedPreferences("account", 0);
                            // commit runs before the Login activity starts, so that screen sees
                            // empty preferences.
                            prefs.edit().clear().commit();
                            Intent intent = new Intent(unsubpinsubmit.this, Login.class);
                            startActivity(intent);

                        }

                    });



                }
                else
                {
                    // The null check covers the confirmation path, where the dialog was a local
                    // variable and the field may never have been set.
                    if (progdialog != null) progdialog.dismiss();
                    runOnUiThread(new Runnable() {
                        public void run()
                        {

                            if(deviceLanguage.equals("ar")) {

                                Toast ts =Toast.makeText(getApplicationContext(),"رمز الغاء الإشتراك غير صحيح",Toast.LENGTH_LONG);
                                ts.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                                ts.show();

                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG).show();
                                Toast ts = Toast.makeText(getApplicationContext(), "ERROR pin code", Toast.LENGTH_LONG);
                                ts.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                                ts.show();


                            }

                        }

                    });
                }
            }   catch (Exception e) {

                // Reached on network or parse failure. The dialog is dismissed on the UI thread,
                // and the field is set to null so later checks see it as gone.
                runOnUiThread(new Runnable() {
                    public void run()
                    {

                        try
                        {
                            // The try block swallows the NullPointerException thrown when the
                            // field was never assigned, as in the confirmation path.
                            progdialog.dismiss();progdialog=null;
                        }
                        catch (Exception e)
                        {}
                        Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_LONG).show();
                    }
                });
            }

            // The empty return value is not used, since none of the tasks define onPostExecute.
            // All visible results happen inside doInBackground.
            return "";
        }

    }
}
