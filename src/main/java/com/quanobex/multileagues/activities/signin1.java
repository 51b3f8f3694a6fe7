/*
 * Runs the phone-number sign-in screen. onCreate guesses a country calling code from the SIM,
 * keeps the code field and the country spinner in step, and pads the number field with leading
 * spaces. It also loads the disclaimer texts in the background. Tapping subscribe checks and
 * cleans the number, shows a progress dialog and starts RetrieveFeedTaskgetcode. That task posts
 * the full number and a device id, then picks the next screen from the reply's "success" status;
 * status 2 chains into signuptask. Both tasks store the number and the push token in the "account"
 * preferences and register the token through postRegistratrionId2.
 */
package com.quanobex.multileagues.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;
import com.quanobex.multileagues.volley.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class signin1 extends AppCompatActivity {

    private TabLayout tabs;
    /**
     * Captured once, when the activity is created; "ar" selects the Arabic toasts and the "ar"
     * lang parameter, and every other language sends "en".
     */
    String deviceLanguage = Locale.getDefault().getLanguage();

    /**
     * Shared by both tasks: set from the reply's "key" only when that key parses as an int,
     * otherwise it keeps its earlier value, which may be null, and is passed on as the "pincode"
     * extra.
     */
    String pincodetouse;
    /**
     * Holds the spinner labels in the form "Name +code"; the code field's watcher finds a label
     * with indexOf, so the labels must be built exactly the same way in both places.
     */
    List<String> categories;
    Spinner spinner;
    private TextView phone;
    private EditText phonenumber;
    private Button subscribe;
    /**
     * Created anew on each accepted subscribe tap and dismissed in
     * RetrieveFeedTaskgetcode.onPostExecute, so it must be assigned before that task is started.
     */
    private ProgressDialog pd;
    /**
     * Static, so the full disclaimer text set by getDisclamer outlives this activity instance.
     */
    static String Disclamer = "";

protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signin);

    phone = (TextView)findViewById(R.id.editTextcode);
    phonenumber = (EditText)findViewById(R.id.editTextphone);
    subscribe = (Button)findViewById(R.id.subscribe);
    TelephonyManager telephonyManager2 = ((TelephonyManager) getSystemService(
            Context.TELEPHONY_SERVICE));
    // getSimCountryIso gives a two-letter country code, or an empty string without a SIM; it is
    // upper-cased to match the upper-case region codes of libphonenumber.
    String userCountry2 = telephonyManager2.getSimCountryIso().toUpperCase();
    String userCountry = userCountry2;

    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    // An unknown or empty region yields 0, which later matches no spinner entry.
    int countryCode = phoneUtil.getCountryCodeForRegion(userCountry);



    TextView terms = (TextView)findViewById(R.id.textView281);
    TextView terms2 = (TextView)findViewById(R.id.textView289);

    TextView mini = (TextView)findViewById(R.id.miniDisclamer);
    TextView disc = (TextView)findViewById(R.id.Disclamer);

    // Runs in the background and fills the two disclaimer views when the reply has success 1;
    // until then they show their layout text.
    new getDisclamer().execute();



    // Both terms views open the same page in a browser; when no app can handle the view intent,
    // the ActivityNotFoundException is swallowed and nothing happens.
    terms.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://league-app.example/league-app-termsandconditions.html"));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException ignored) {
            }


        }
    });
    terms2.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://league-app.example/league-app-termsandconditions.html"));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException ignored) {
            }


        }
    });

    // Makes the whole country row tappable by opening the spinner's dropdown.
    RelativeLayout layout = (RelativeLayout) findViewById(R.id.country);
    TextView count2name = (TextView)findViewById(R.id.countname);

    spinner = (Spinner) findViewById(R.id.spinner_new);

    // The inserts below edit the same Editable, so they fire this watcher again.
    phonenumber.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String newStr = phonenumber.getText().toString();

                // Whenever the text does not begin with three spaces, three more are prepended;
                // the nested call then sees the prefix and stops. Example: typing "5" into an
                // empty field gives "   5". The spaces are later removed by trim and replaceAll
                // before any check or request.
                if(!newStr.startsWith("   ")){
                    phonenumber.getText().insert(0,"   ");

                }else if(!newStr.startsWith("  ")){
                    phonenumber.getText().insert(0,"  ");

                }else if(!newStr.startsWith(" ")){
                    phonenumber.getText().insert(0," ");

                }





        }
    });

    layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            spinner.performClick();
        }
    });


    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Labels look like "Sample +44": the part after the last space, "+44", goes to the
            // code field, and the full label goes to the country name view.
            String item = adapterView.getItemAtPosition(i)
                    .toString();
            String code = item.substring(item.lastIndexOf(" ") + 1)
                    .trim() + "    ";

            // Setting the code fires the code field's watcher, which selects the same label again,
            // so this round trip ends without changing the selection.
            phone.setText(code.trim());
            count2name.setText(item);

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    });


    // Spinner Drop down elements

    categories = new ArrayList<String>();

    String[] codes = getResources().getStringArray(R.array.CountryCodes);

    for(int i=0;i<codes.length;i++){

        // Each CountryCodes entry is "code,name", so "44, Sample" becomes the label "Sample +44";
        // an entry without a comma would throw ArrayIndexOutOfBoundsException here.
        String[] code = codes[i].split(",");
        categories.add(code[1].trim()+" +"+code[0].trim());

    }


    // Creating adapter for spinner
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

    // Drop down layout style - list view with radio button
    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    // attaching data adapter to spinner
    spinner.setAdapter(dataAdapter);

    phone.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strips "+" so that "+44" compares equal to the first field "44" of a CountryCodes
            // entry; when no entry matches, the spinner keeps its position.
            String code = phone.getText().toString().replace("+","").trim();
            String[] codes = getResources().getStringArray(R.array.CountryCodes);
            for(int i=0;i<codes.length;i++){

                String[] singlecode = codes[i].split(",");
                if(singlecode[0].trim().equals(code)){



                    spinner.setSelection(categories.indexOf(singlecode[1].trim()+" +"+singlecode[0].trim()));
                    break;


                }

            }


        }
    });
    // Must come after the adapter and this watcher are set up: the watcher runs now, and it needs
    // both categories and the adapter to select the SIM country's entry. A code of 0 selects
    // nothing.
    phone.setText(String.valueOf(countryCode));
    subscribe.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
// The number is checked after trimming, so a field holding only the padding spaces counts as empty
// and shows the localized "enter your phone number" toast.
if(phonenumber.getText().toString().trim().equals("")){

    if(deviceLanguage.equals("ar")){
        Toast toast = Toast.makeText(getApplicationContext(),"يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }else{
        Toast toast = Toast.makeText(getApplicationContext(),"Please enter your phone number", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }



    return;

}
            else if(phonenumber.getText().toString().trim().equals("")){

                return;

            }

else if((phone.getText().toString().trim() + phonenumber.getText().toString().trim()).replaceAll(" ","").length() < 9){

    // Reached when the code plus the number, with all spaces removed, has fewer than 9 characters,
    // the "+" included. Example: "+44" and "   1234" give "+441234", which is 7 characters and is
    // rejected.
    if(deviceLanguage.equals("ar")){
        Toast toast = Toast.makeText(getApplicationContext(),"يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }else{
        Toast toast = Toast.makeText(getApplicationContext(),"Please enter your phone number", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    return;

}
else{

    // Keeps only digits and drops every leading zero. Example: "   0123456" becomes "0123456" and
    // then "123456".
    String p=phonenumber.getText().toString().replaceAll("[^0-9]+", "");

    while (p.trim().startsWith("0")) {

        p = p.trim().substring(1);

    }

    // Must happen before the task starts, because RetrieveFeedTaskgetcode reads the number back
    // from the view. This setText fires the padding watcher again, and the trims in the task
    // remove the padding.
    phonenumber.setText(p.trim());

    pd = new ProgressDialog(signin1.this);

    pd.show();

    Handler handler = new Handler();
    Runnable r=new Runnable() {
        public void run() {

        }
    };

    handler.postDelayed(r, 2000);

    TextView code = (TextView)findViewById(R.id.editTextcode);

    String codegv = "" + code.getText();
    // The task runs the request and dismisses pd in onPostExecute.
    new RetrieveFeedTaskgetcode().execute();



}
        }

    });

}

    /**
     * Registers a push token for a phone number with a GET request; the token is sent both as
     * "gcm_id" and as "ime". It returns "SUCCESS" when the reply's status is "SUCCESS" and "error"
     * for any other status. It returns null when there is no reply, when status is missing or when
     * status is not a string, because the resulting exception is caught. It does network work, so
     * callers run it off the UI thread through AsyncTask.execute.
     */
    public static String postRegistratrionId2( Context ctx, String token, String phone) {

        String result = "SUCCESS";
        JSONParser jp = new JSONParser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phonenumber", phone);
        params.put("gcm_id", token);
        params.put("ime", token);
        params.put("type", "1");
        params.put("status", "1");

        JSONObject json = jp.makeHttpRequest("https://league-app.example/multileagues/backend/web/index.php/api/deviceRegister", "GET", params);

        try {

            String status = (String) json.get("status");
            if (status.equals("SUCCESS")) {

                try{

                    Log.wtf("SUCCESSINT","SUCCESSINT");

                }catch (Exception ex){
                    Log.wtf("IntentError",ex);
                    return result;
                }

            } else {
                return "error";

            }

        } catch (Exception ex) {
            result = null;
            Log.wtf("IntentError",ex);
            return result;
        }

        return result;
    }
    /**
     * Second step after a status-2 reply: it posts the number that RetrieveFeedTaskgetcode stored
     * in the "account" preferences, so that value must be saved before this task is started.
     */
    class signuptask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject;
            String uri;
            HashMap<String, String> params = new HashMap<>();
            SharedPreferences settings = getSharedPreferences("account", 0);
            // An empty string is sent when no number has been stored.
            String perf = settings.getString("phonenumber", "");



            params.put("phonen",perf);

            if(deviceLanguage.equals("ar"))
            {

                params.put("lang", "ar");
            }
            else

            {
                params.put("lang", "en");
            }

            JSONParser jp = new JSONParser();


            uri = "https://www.league-app.example/he/egypt/signupphonerequest.php";
            String method = "POST";

            jsonObject = jp.makeHttpRequest(uri, method, params);
            int statuse=0;


            String message="";
            try {

                statuse=jsonObject.getInt("success");
                message = jsonObject.getString("message");
                try {

                    int keye = jsonObject.getInt("key");
                    pincodetouse=String.valueOf(keye).trim();

                } catch (Exception e) {

                }


                // Success leads to Loginpinsubmit with the number, the pin code and a "login"
                // flag; any other status finishes this screen and opens Login.
                if(statuse==1) {
                    Intent perf2=new Intent(signin1.this.getApplicationContext(), Loginpinsubmit.class);
                    perf2.putExtra("phonenumber", perf);
                    perf2.putExtra("pincode", pincodetouse);


                    perf2.putExtra("login", "login");

                    // The token arrives asynchronously, so it may be registered and stored after
                    // this activity has finished.
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                    String newToken = instanceIdResult.getToken();
                                    Log.e("InstanceId", "onSuccess");
                                    AsyncTask.execute(new Runnable() {
                                        public void run() {
                                            postRegistratrionId2(signin1.this,newToken, perf);
                                        }
                                    });




                                    // Stores the token under "tokenimei", next to the phone number
                                    // in the same "account" file.
                                    SharedPreferences settings = getSharedPreferences("account", 0);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("tokenimei",newToken);
                                    editor.commit();
                                }
                            });

                    startActivity(perf2);
                    finish();

                }



                else{
                    finish();
                    Intent i=new Intent(getApplicationContext(), Login.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(i,0);
                }





            } catch (Exception ex) {

                // A null reply or a missing "success" or "message" key lands here; the toast is
                // posted to the UI thread because this runs in doInBackground.
                Log.wtf("IntentError",ex);
                signin1.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(signin1.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            return "";
        }

    }

    /**
     * Sends the subscription request built from the on-screen code and number. It stores any
     * failure in exception for onPostExecute, so that the progress dialog is always closed.
     */
    class RetrieveFeedTaskgetcode extends AsyncTask<String, String, String> {

        private Exception exception;


        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject;
            String android_id="";
            String uri;
            HashMap<String, String> params = new HashMap<>();



            // Uses ANDROID_ID first; if that is null or empty, it tries the telephony device id
            // instead. A failure in either step leaves android_id as it was, possibly empty or
            // null, and it is still sent as "ahwe".
            try {
                 android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                //Handle some error or leave it empty.
            }

            try {
                if (android_id == null || android_id.length() == 0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    if (tm != null) {
                        android_id = tm.getDeviceId();
                    }

                }
            } catch (Exception e) {
                //Handle some error or leave it empty.
            }




            TextView code = (TextView)findViewById(R.id.editTextcode);


                EditText phon = (EditText) findViewById(R.id.editTextphone);
                // Joins the code and the number and removes all spaces. Example: "+44" and "
                // 123456" give "+44123456", which is sent as "phonen".
                String perf = code.getText().toString().trim()
                        + phon.getText().toString().trim();
                perf = perf.replaceAll(" ", "");





                params.put("mvkfdl", "API_KEY_PLACEHOLDER");

                params.put("phonen",perf);
                params.put("ahwe",  android_id);

                if(deviceLanguage.equals("ar"))
                {

                    params.put("lang", "ar");
                }
                else

                {
                    params.put("lang", "en");
                }

                JSONParser jp = new JSONParser();


                // Url
                uri = "https://www.league-app.example/he/egypt/subphonerequest.php";
                String method = "POST";

                jsonObject = jp.makeHttpRequest(uri, method, params);
                int statuse=0;

                String message="";
                try {

                    // The "success" and "message" keys are both required; if either is missing,
                    // the code jumps to the catch below. "key" is optional.
                    statuse=jsonObject.getInt("success");
                    message = jsonObject.getString("message");
                    try {

                        int keye = jsonObject.getInt("key");
                        pincodetouse=String.valueOf(keye).trim();

                    } catch (Exception e) {

                    }

                    EditText phon1 = (EditText) findViewById(R.id.editTextphone);
                    TextView code1 = (TextView)findViewById(R.id.editTextcode);

                    // Read again from the views after the request; it is the same string as perf
                    // unless the fields changed in the meantime.
                    String perf2 = code1.getText().toString().trim()
                            + phon1.getText().toString().trim();
                    perf2 = perf2.replaceAll(" ", "");

                    // Status 1: stores the number and opens Subscription_pininput with the number
                    // and the pin code. This screen finishes only in the token callback, so it
                    // stays open until the token arrives.
                    if(statuse==1) {
                        final String finalPerfe = perf2;

                        // Later screens and signuptask read the number back from the "account"
                        // preferences under "phonenumber".
                        SharedPreferences settings = getSharedPreferences("account", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("phonenumber",finalPerfe);
                        editor.apply();
                        editor.commit();


                        Intent perf2intent=new Intent(signin1.this.getApplicationContext(), Subscription_pininput.class);
                        perf2intent.putExtra("phonenumber", perf2);
                        perf2intent.putExtra("pincode", pincodetouse);
                        startActivity(perf2intent);

                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                    @Override
                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                        String newToken = instanceIdResult.getToken();
                                        Log.e("InstanceId", "onSuccess");
                                        AsyncTask.execute(new Runnable() {
                                            public void run() {
                                                postRegistratrionId2(signin1.this,newToken, finalPerfe);
                                            }
                                        });




                                        SharedPreferences settings = getSharedPreferences("account", 0);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("tokenimei",newToken);
                                        editor.commit();

                                        finish();


                                    }
                                });




                    }else if(statuse==6) {
                        // Status 6: stores the number, registers the token and goes straight to
                        // MainActivity, finishing this screen at once.
                        final String finalPerfe1 = perf2;

                        SharedPreferences settings = getSharedPreferences("account", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("phonenumber", finalPerfe1);
                        editor.apply();
                        editor.commit();


                        Intent loging=new Intent(signin1.this.getApplicationContext(), MainActivity.class);
                        loging.putExtra("phonenumber", perf2);
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                    @Override
                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                        String newToken = instanceIdResult.getToken();
                                        Log.e("InstanceId", "onSuccess");
                                        AsyncTask.execute(new Runnable() {
                                            public void run() {
                                                postRegistratrionId2(signin1.this,newToken, finalPerfe1);
                                            }
                                        });




                                        SharedPreferences settings = getSharedPreferences("account", 0);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("tokenimei",newToken);
                                        editor.commit();
                                    }
                                });

                        startActivity(loging);
                        finish();

                    }

                else if(statuse==2){
                        // Status 2: stores the number first, because signuptask reads it from
                        // preferences, then registers the token and starts signuptask for the
                        // second request.
                        final String finalPerfe2 = perf2;

                        SharedPreferences settings = getSharedPreferences("account", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("phonenumber",finalPerfe2);
                        editor.apply();
                        editor.commit();

                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                    String newToken = instanceIdResult.getToken();
                                    Log.e("InstanceId", "onSuccess");
                                    AsyncTask.execute(new Runnable() {
                                        public void run() {
                                            postRegistratrionId2(signin1.this,newToken, finalPerfe2);
                                        }
                                    });




                                    SharedPreferences settings = getSharedPreferences("account", 0);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("tokenimei",newToken);
                                    editor.commit();
                                }
                            });

                        new signuptask().execute();

                    }

                    else if(statuse == 3){

                        // Status 3: opens the password screen with the number under the "phone"
                        // extra; no token is registered in this branch.
                        Intent payment=new Intent(signin1.this.getApplicationContext(), password.class);
                        payment.putExtra("phone", perf2);
                        startActivity(payment);
                        finish();

                    }
                else{
                        // Any other status shows the server's message, finishes this screen and
                        // opens Login. This is posted to the UI thread because the toast needs it.
                        final String finalMessage = message;
                        runOnUiThread(new Runnable() {
                            public void run() {
                        Toast.makeText(signin1.this,finalMessage,
                                Toast.LENGTH_SHORT).show();

                                finish();
                                Intent perf2=new Intent(getApplicationContext(), Login.class);
                                perf2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                startActivityForResult(perf2,0);
                            }
                        });




                    }

                } catch (Exception ex) {
                    // Kept so that onPostExecute shows the generic error toast after dismissing
                    // pd.
                    exception = ex;
                    Log.wtf("IntentError", ex);
                }



            return "";
        }

        /** Closes the dialog; a failed request (no reply or a key missing) shows the error. */
        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            if (exception != null) {
                Toast.makeText(signin1.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }


        }

    /**
     * Fetches the short and full disclaimer texts in the requested language. On success 1 it puts
     * them into the two views on the UI thread; a missing reply or key is only logged.
     */
    class getDisclamer extends AsyncTask<String, String, String> {
        private Exception exception;

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject;
            String uri;
            HashMap<String, String> params = new HashMap<>();
            if(deviceLanguage.equals("ar"))
                params.put("lang", "ar");
            else params.put("lang", "en");

            JSONParser jp = new JSONParser();
            uri = "https://www.league-app.example/he/egypt/getDisclamer.php";
            String method = "POST";

            jsonObject = jp.makeHttpRequest(uri, method, params);

            // Declared final so the UI-thread runnable below can use them.
            final TextView mini = (TextView)findViewById(R.id.miniDisclamer);
            final TextView disc = (TextView)findViewById(R.id.Disclamer);

            String message = "";

            int s = 0;

            try{
                s = jsonObject.getInt("success");
                message = jsonObject.getString("message");
            if (s == 1) {

                final String miniDisc = jsonObject.getString("minDisc");
                // Written to the static field before the runnable reads it back for the full
                // disclaimer view.
                Disclamer = jsonObject.getString("disc");

                runOnUiThread(new Runnable() {
                    public void run() {

                        mini.setText(miniDisc);
                        disc.setText(Disclamer);

                    }
                });
            }}
            catch (Exception ex){
                Log.wtf("IntentError",ex);
            }
            return "";
        }
    }

    /**
     * Reports resume to the Adjust SDK; it is paired with Adjust.onPause in onPause.
     */
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    /**
     * Reports pause to the Adjust SDK, matching the onResume call.
     */
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }
}
