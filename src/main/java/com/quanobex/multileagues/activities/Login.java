/*
 * Collects a phone number and its country dialing code, checks it, and sends it to a backend that
 * picks the next screen. The country list fills a spinner, and the spinner and the code field keep
 * each other in step; the first code comes from the SIM country. On submit the number is cleaned.
 * For "+20" a web subscription page is shown; otherwise RetrieveFeedTaskgetcode posts the number
 * and routes on the reply code, which can chain into signuptask. Successful paths store the number
 * and push token under the "account" preferences and register the token through
 * postRegistratrionId2, while getDisclamer fills the disclaimer texts in parallel.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

/**
 * Holds the state the background tasks share with the UI: the two input fields they read by id,
 * the progress dialog that onPostExecute closes, and pincodetouse, which the tasks fill from the
 * server reply.
 */
public class Login extends AppCompatActivity {
    private TextView logintext;
    private EditText phonenumber;
    /**
     * Read once when the activity object is built; every toast and request chooses Arabic only
     * when this equals "ar", and every other language gets English.
     */
    private TextView phone;String deviceLanguage = Locale.getDefault().getLanguage();
    private Button subscribe;
    private ProgressDialog dialog;
    /**
     * Written by both tasks from the reply's "key". When the key is absent or not an int, it keeps
     * its previous value, which is null on a fresh activity.
     */
    private TabLayout tabs;String pincodetouse;
    /**
     * categories holds the row strings in array order, and the code watcher relies on that order
     * when it calls indexOf.
     */
    Spinner spinner;List<String> categories;
    /**
     * Static, so the long disclaimer text outlives one Login instance; it stays empty until a
     * getDisclamer fetch succeeds and is overwritten on each later success.
     */
    static String Disclamer="";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
         // phone is the dialing-code field and phonenumber the local-number field; both tasks
         // later look these same views up again by id.
         phone =(TextView)findViewById(R.id.editTextcode);
        phonenumber =(EditText)findViewById(R.id.editTextphone);
        subscribe =(Button)findViewById(R.id.subscribe);
        TextView termsAndConditions1 =(TextView)findViewById(R.id.textView281);
        TextView termsAndConditions2 =(TextView)findViewById(R.id.textView289);
        TextView miniDisclamer =(TextView)findViewById(R.id.miniDisclamer);
        // The local Disclamer view shadows the static field of the same name; the fetch starts
        // before the rest of setup, and the task finds the views itself when the reply arrives.
        TextView Disclamer =(TextView)findViewById(R.id.Disclamer);new getDisclamer().execute();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getSimCountryIso().toUpperCase();
        // PhoneNumberUtil returns 0 for a region it does not know, such as an empty SIM country,
        // so code becomes "0", which matches no list entry and leaves the spinner where it was.
        String code = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCodeValue));
        termsAndConditions1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms page in whatever app handles the link; if none is installed, the
                // ActivityNotFoundException is caught and the tap does nothing. The second terms
                // label repeats this handler.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://service.example/terms-and-conditions.html"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(i);
                }
                catch (ActivityNotFoundException e) {
                }
            }
        });  termsAndConditions2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://service.example/terms-and-conditions.html"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(i);
                }
                catch (ActivityNotFoundException e) {
                }
            }
        });
        RelativeLayout choosecountry=(RelativeLayout) findViewById(R.id.country);
        final TextView countname = (TextView)findViewById(R.id.countname);

        spinner = (Spinner) findViewById(R.id.spinner_new);
        phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keeps leading padding spaces in front of the typed number
                String str = phonenumber.getText().toString();
                // The insert re-runs this watcher; on that pass the text starts with three spaces,
                // so no branch fires and the recursion stops. Typing "5" into an empty field
                // yields "   5".
                if(!str.startsWith("   "))  phonenumber.getText().insert(0 , "   ");
                else   if(!str.startsWith("  "))  phonenumber.getText().insert(0 , "  ");
                else if(!str.startsWith(" ")) phonenumber.getText().insert(0 , " ");
            }
        });
        choosecountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The whole country row forwards its tap to the spinner, so the drop-down opens
                // from anywhere in the row.
                spinner.performClick();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Rows read "Name +code", so the text after the last space is the dialing code:
                // "Egypt +20" puts "+20" in the code field, while countname shows the whole row.
                // Setting the code field also fires the code watcher below.
                String item = parent.getItemAtPosition(position).toString();
                item = item.substring(item.lastIndexOf(" ") + 1).trim();
                item=item+"    ";
                phone.setText(item.trim());
                countname.setText(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        categories = new ArrayList<String>();
        // Each CountryCodes entry is split on commas, with the dialing code first and the name
        // second, so "20,Egypt" becomes the row "Egypt +20". An entry with no comma throws
        // ArrayIndexOutOfBoundsException here and stops onCreate.
        String[] items = getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < items.length; i++) {
            String[] items1 = items[i].split(",");
            categories.add(items1[1].trim() + " +" + items1[0].trim());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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
                // Reverse lookup: the "+" and surrounding spaces are dropped, so both "20" and
                // "+20" select the same row. When several countries share a code, the break makes
                // the first one in the array win. A code with no match changes nothing.
                String phonesubstring=phone.getText().toString().replace("+","");
                phonesubstring=phonesubstring.trim();

                String[] items = getResources().getStringArray(R.array.CountryCodes);
                for (int i = 0; i < items.length; i++) {
                    String[] items1 = items[i].split(",");
                    if (items1[0].trim().equals(phonesubstring) ) {
                        // The row string is rebuilt exactly as onCreate built it, which is what
                        // lets indexOf find it in categories.
                        spinner.setSelection(categories.indexOf(items1[1].trim() + " +" + items1[0].trim()));
                        break;
                    }

                }
            }
        });
        // Set only after both listeners are attached, so the SIM-derived code also moves the
        // spinner. This writes bare digits such as "20"; the "+" form appears only when
        // onItemSelected runs for the chosen row.
        phone.setText(code);

        logintext =(TextView)findViewById(R.id.login);logintext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens signin1 and finishes this screen, so Back does not return to the form.
                Intent intent=new Intent(Login.this, signin1.class);
                startActivity(intent);finish();
            }
        });
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty after trim shows a centred toast in Arabic or English and
                // stops. This includes input that is only the padding spaces.
                if(phonenumber.getText().toString().trim().equals("")){
                    if (deviceLanguage.equals("ar")) {
                        Toast toast =   Toast.makeText(getApplicationContext(), "يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                    else{
                        Toast toast=    Toast.makeText(getApplicationContext(), "Please enter your phone number", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }else
                if(phonenumber.getText().toString().trim().equals("")){
                }else{
                    // Code and number are joined and all spaces dropped before the length check.
                    // For example, "+20" plus "   12345" gives "+2012345", which has eight
                    // characters, is under 9, and is rejected. The "+" counts toward the length.
                    String phone10digits=(phone.getText().toString().trim()+phonenumber.getText().toString().trim()).replaceAll(" ","");
                    if (phone10digits.length() < 9) {

                        if (deviceLanguage.equals("ar")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Toast toast =   Toast.makeText(getApplicationContext(), "Please enter your phone number", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }

                    else
                    {
                        String number1=phonenumber.getText().toString();
                        // Keeps digits only, then strips every leading zero: "   0123-45" becomes
                        // "12345". Writing it back fires the padding watcher, so the field ends up
                        // as "   12345", and the task trims it again later.
                        String number= number1.replaceAll("[^0-9]+", "");
                        while (number.trim().startsWith("0")) {
                            number = number.trim().substring(1);
                        }
                        phonenumber.setText(number.trim());
                        // The dialog opened here is closed either in the "+20" branch just below
                        // or in RetrieveFeedTaskgetcode.onPostExecute.
                        dialog = new ProgressDialog(Login.this);
                        dialog.show();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {  }
                        }, 2000);

                        // Compares the raw code field, so the web path is taken only when the
                        // field holds exactly "+20". A bare "20" written by setText(code) goes to
                        // the backend request instead.
                        String Phone3 = (phone.getText().toString());
                        // Egyptian numbers subscribe through the web page
                        if (Phone3.equals("+20")) {
                            dialog.dismiss();
                            // The form is hidden and the WebView shown in its place; the two
                            // language branches differ only in the lang query value. The plain
                            // WebViewClient keeps page navigation inside the view instead of
                            // handing links to a browser.
                            ScrollView scrollview = (ScrollView) findViewById(R.id.scroll);
                            scrollview.setVisibility(View.GONE);
                            if (deviceLanguage.equals("ar")) {


                                WebView myWebView = (WebView) findViewById(R.id.webview);
                                myWebView.setVisibility(View.VISIBLE);
                                myWebView.loadUrl("https://www.service.example/he/newEgypt/subscription.php?lang=ar");
                                myWebView.getSettings().setLoadWithOverviewMode(true);
                                myWebView.getSettings().setUseWideViewPort(true);
                                myWebView.getSettings().setJavaScriptEnabled(true);
                                myWebView.setWebViewClient(new WebViewClient());

                            } else {
                                WebView myWebView = (WebView) findViewById(R.id.webview);
                                myWebView.setVisibility(View.VISIBLE);
                                myWebView.loadUrl("https://www.service.example/he/newEgypt/subscription.php?lang=en");
                                myWebView.getSettings().setLoadWithOverviewMode(true);
                                myWebView.getSettings().setUseWideViewPort(true);
                                myWebView.getSettings().setJavaScriptEnabled(true);
                                myWebView.setWebViewClient(new WebViewClient());

                            }
                        } else {
                            // The task reads both fields again in the background and routes to the
                            // next screen based on the reply.
                            new RetrieveFeedTaskgetcode().execute();


                        }

                    }

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports foreground and background transitions to the Adjust SDK for session tracking;
        // the onResume and onPause calls must stay paired.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /**
     * Second-stage request, run when the first reply's success is 2. It reads the number from the
     * "account" preferences, which that branch stores before starting this task. On success it
     * opens Loginpinsubmit with the number and the pin from the reply.
     */
    class signuptask extends AsyncTask<String, String,String>{


        @Override
        protected String doInBackground(String... params) {
            HashMap<String,String> map=new HashMap<String,String>();

            final SharedPreferences sp=Login.this.getSharedPreferences("account", Context.MODE_PRIVATE);
            // With no stored number, the empty default is posted as the phonen value.
            final String phonenumber=sp.getString("phonenumber","");

            map.put("phonen",phonenumber);
            if (deviceLanguage.equals("ar")) {
                map.put("lang","ar");
            }
            else{
                map.put("lang","en");
            }
            JSONParser jparse=new JSONParser();
            JSONObject jobj=jparse.makeHttpRequest("https://www.service.example/he/egypt/signupphonerequest.php", "POST", map);

            try {
                // A reply without "success" or "message", or no reply object at all, lands in the
                // catch, which shows the error toast on the UI thread.
                int success=jobj.getInt("success");
                jobj.getString("message");
                try{
                    pincodetouse= String.valueOf(jobj.getInt("key")).trim();
                } catch(Exception s){

                }
                if (success == 1) {
                    final Intent intent = new Intent(getApplicationContext(), Loginpinsubmit.class);
                    intent.putExtra("phonenumber", phonenumber);
                    intent.putExtra("pincode", pincodetouse);
                    // The token is requested asynchronously. The next activity starts and this one
                    // finishes without waiting; the callback later registers the token with the
                    // number and stores it under "tokenimei".
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            Log.e("FirebaseToken", "onSuccess");
                            AsyncTask.execute(new Runnable() {
                                public void run() {
                                    postRegistratrionId2(Login.this, newToken,phonenumber);
                                }
                            });
                            final SharedPreferences tk=Login.this.getSharedPreferences("account", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor1=tk.edit();
                            editor1.putString("tokenimei",newToken);
                            editor1.commit();
                        }
                    });
                    startActivity(intent);finish();

                }
                else{
                    // Any other success value finishes this screen and starts a fresh Login,
                    // giving the user a new, empty form.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(intent, 0);
                } }
            catch (Exception e) {
                Log.wtf("IntentError", e);
                Login.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(Login.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return "";
        }


    }

    /**
     * First request after a valid submit. It posts the joined number and a device id and stores
     * "key" in pincodetouse. It then branches on success: 1 opens the pin input, 6 goes straight
     * to MainActivity, 2 chains signuptask, 3 opens the password screen, and any other value shows
     * the server's message and restarts Login.
     */
    class RetrieveFeedTaskgetcode extends AsyncTask<String, String, String> {

        /**
         * Set when the reply cannot be read; onPostExecute checks it on the UI thread to decide
         * whether to show the error toast.
         */
        private Exception exception;

        protected String doInBackground(String... urls) {
            HashMap<String, String> map = new HashMap<String, String>();
            String android_id = "";
            // A failed lookup is swallowed, leaving android_id as "" so the fallback below is
            // tried.
            try {
                android_id = Settings.Secure.getString(
                        getContentResolver(),
                        Settings.Secure.ANDROID_ID
                );
            } catch (Exception e) {

            }
            try {
                // fall back to the device id when no android id is available
                if (android_id == null || android_id.length() == 0) {
                    TelephonyManager tManager = (TelephonyManager) Login.this.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tManager != null) {
                        // Any exception from getDeviceId is swallowed too, so the request can
                        // carry an empty or null id.
                        android_id = tManager.getDeviceId();
                    }


                }

            } catch (Exception e) {

            }

            TextView code = (TextView) findViewById(R.id.editTextcode);
            EditText phone = (EditText) findViewById(R.id.editTextphone);
            // The four posted fields are mvkfdl with a fixed value, phonen with the joined number
            // without spaces, ahwe with the id from above, and lang.
            map.put("mvkfdl", "YOUR_API_KEY");
            map.put("phonen", "" + (code.getText().toString().trim() + phone.getText().toString().trim()).replaceAll(" ", ""));
            map.put("ahwe", android_id);
            if (deviceLanguage.equals("ar")) {
                map.put("lang", "ar");
            } else {
                map.put("lang", "en");
            }
            JSONParser jparse = new JSONParser();
            JSONObject jobj = jparse.makeHttpRequest("https://www.service.example/he/egypt/subphonerequest.php", "POST", map);

            try {
                int success = jobj.getInt("success");
                final String message = jobj.getString("message");
                try {
                    pincodetouse = String.valueOf(jobj.getInt("key")).trim();
                } catch (Exception s) {

                }
                final EditText phoneInput = (EditText) findViewById(R.id.editTextphone);
                EditText codeInput = (EditText) findViewById(R.id.editTextcode);

                // Rebuilt the same way as the posted phonen: "+20" and "   12345" give "+2012345".
                // Every branch stores or forwards this form of the number.
                final String phonenumber = (codeInput.getText().toString().trim() + phoneInput.getText().toString().trim()).replaceAll(" ", "");
                if (success == 1) {

                    // The number is saved for later screens, and the pin screen receives both the
                    // number and the pin as extras.
                    SharedPreferences sp = getSharedPreferences("account", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("phonenumber", phonenumber);
                    editor.apply();
                    editor.commit();
                    Intent intent = new Intent(getApplicationContext(), Subscription_pininput.class);
                    intent.putExtra("phonenumber", phonenumber);
                    intent.putExtra("pincode", pincodetouse);
                    startActivity(intent);
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            Log.e("FirebaseToken", "onSuccess");
                            AsyncTask.execute(new Runnable() {
                                public void run() {
                                    postRegistratrionId2(Login.this, newToken,phonenumber);
                                }
                            });
                            final SharedPreferences tk = Login.this.getSharedPreferences("account", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor1 = tk.edit();
                            editor1.putString("tokenimei",newToken);
                            editor1.commit();

                            // Unlike in the other branches, this screen finishes only inside the
                            // token callback, so Login stays under the pin screen until a token
                            // arrives.
                            finish();
                        }
                    });
                }else if (success == 6) {
                    // Code 6 skips pin entry: the number is stored and MainActivity opens
                    // directly.
                    SharedPreferences sp = getSharedPreferences("account", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("phonenumber", phonenumber);
                    editor.apply();
                    editor.commit();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("phonenumber", phonenumber);

                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            Log.e("FirebaseToken", "onSuccess");
                            AsyncTask.execute(new Runnable() {
                                public void run() {
                                    postRegistratrionId2(Login.this, newToken,phonenumber);
                                }
                            });
                            final SharedPreferences tk = Login.this.getSharedPreferences("account", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor1 = tk.edit();
                            editor1.putString("tokenimei",newToken);
                            editor1.commit();

                        }
                    });
                    startActivity(intent);
                    finish();
                }else if (success == 2) {
                    // Code 2 stores the number before starting signuptask, because that task reads
                    // it back from preferences rather than from the fields.
                    SharedPreferences sp = getSharedPreferences("account", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("phonenumber", phonenumber);
                    editor.apply();
                    editor.commit();

                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            Log.e("FirebaseToken", "onSuccess");
                            AsyncTask.execute(new Runnable() {
                                public void run() {
                                    postRegistratrionId2(Login.this, newToken,phonenumber);
                                }
                            });
                            final SharedPreferences tk = Login.this.getSharedPreferences("account", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor1 = tk.edit();
                            editor1.putString("tokenimei",newToken);
                            editor1.commit();

                        }
                    });
                    new signuptask().execute();

                } else if (success == 3) {
                    // Code 3 passes the number under the extra "phone", not "phonenumber" as the
                    // other screens receive it.
                    Intent intent = new Intent(getApplicationContext(), password.class);
                    intent.putExtra("phone", phonenumber);

                    startActivity(intent);
                    finish();

                } else {
                    // The toast, finish and restart all run on the UI thread. The restart uses
                    // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_BROUGHT_TO_FRONT, as signuptask
                    // does.
                    Login.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(Login.this, message, Toast.LENGTH_SHORT).show();
                            finish();
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivityForResult(intent, 0);
                        }
                    });
                }


            } catch (Exception e) {
                exception = e;
                Log.wtf("IntentError", e);
            }

            return "";
        }

        /** Closes the dialog; a failed request (no reply or a key missing) shows the error. */
        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            if (exception != null) {
                Toast.makeText(Login.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the short and long disclaimer texts for the device language and shows them. On any
     * failure, both views keep whatever they already showed and only a log entry is made.
     */
    class getDisclamer extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {
            HashMap<String, String> map = new HashMap<String, String>();

            if (deviceLanguage.equals("ar")) {
                map.put("lang", "ar");
            } else {
                map.put("lang", "en");
            }
            JSONParser jparse = new JSONParser();
            JSONObject jobj = jparse.makeHttpRequest("https://www.service.example/he/egypt/getDisclamer.php", "POST", map);
            final TextView miniDisclamer = (TextView) findViewById(R.id.miniDisclamer);
            final TextView Disclamer = (TextView) findViewById(R.id.Disclamer);
            try {
                int success = jobj.getInt("success");
                jobj.getString("message");

                if (success == 1) {
                    final String minDisc = jobj.getString("minDisc");
                    // The long text goes into the static field before the UI update is posted, and
                    // the runnable reads it from there when it sets both views on the UI thread.
                    Login.Disclamer = jobj.getString("disc");

                    Login.this.runOnUiThread(new Runnable() {
                        public void run() {
                            miniDisclamer.setText(minDisc);
                            Disclamer.setText(Login.Disclamer);

                        }
                    });


                }


            } catch (Exception e) {

                Log.wtf("IntentError", e);
            }

            return "";
        }
    }


    // registers the push token for the phone number with the backend
    public static String postRegistratrionId2(Context context,  String token,String phonen) {
        // Returns "SUCCESS" when the reply's status is "SUCCESS" and "error" for any other status.
        // It returns null when the request or parsing throws, for example with no reply object or
        // a status that is not a string.
        String result = "SUCCESS";
        JSONParser jParser = new JSONParser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phonenumber", phonen);
        // The token is sent twice, as gcm_id and as ime, and type and status are fixed at "1".
        // Callers run this on a background executor because it makes a blocking GET.
        params.put("gcm_id", token);
        params.put("ime", token);

        params.put("type", "1");

        params.put("status", "1");

        JSONObject json = jParser.makeHttpRequest("https://service.example/multileagues/backend/web/index.php/api/deviceRegister", "GET", params);
        try {
            String status = (String) json.get("status");

            if (status.equals("SUCCESS")) {
                Log.wtf("SUCCESSINT", "SUCCESSINT");

            } else {
                result = "error";
            }
        } catch (Exception e) {
            result = null;
            Log.wtf("IntentError", e);
        }
        return result;
    }
    }
