/*
 * Takes a phone number with a country dialing code and posts it to a backend unsubscribe endpoint,
 * then opens unsubpinsubmit when the backend reports success. onCreate turns the SIM country into
 * a dialing code with libphonenumber. It builds the country spinner from the CountryCodes array
 * and wires the code field and the spinner so that each updates the other. The button validates
 * the input, normalises the local number, shows a progress dialog and starts Unsubscribe. That
 * task rereads both fields, posts the joined number with a device id and language, saves the
 * number in the "account" preferences on success, and shows a toast on any failure.
 */
package com.quanobex.multileagues.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;
import com.quanobex.multileagues.volley.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class UNSUB extends AppCompatActivity {
    private EditText phonenumber;
    private Button unsub;
    private TextView phone;
    private TabLayout tabs;
    private ProgressDialog dialog;
    String pincodetouse;
    Spinner spinner;
    List<String> categories;
    /**
     * Read once when the activity is built: "ar" selects the Arabic toasts and lang=ar, and any
     * other language selects English.
     */
    String deviceLanguage = Locale.getDefault().getLanguage();

    static String Disclamer = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unsub);

        phone = (TextView) findViewById(R.id.editTextcode);
        phonenumber = (EditText) findViewById(R.id.editTextphone);
        unsub = (Button) findViewById(R.id.subscribe);
        unsub.setText(R.string.logout);

        final TextView countryName;
        TextView miniDisclamer;
        TextView disclamer;
        final RelativeLayout country;
        TextView textView281;
        TextView textView289;

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // getSimCountryIso gives a lowercase ISO region such as "eg", and PhoneNumberUtil expects
        // uppercase region codes, hence the toUpperCase.
        String countryCodeValue = tm.getSimCountryIso();

        countryCodeValue = countryCodeValue.toUpperCase();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // For "EG" this yields 20, so code is "20"; an unknown or empty region makes
        // getCountryCodeForRegion return 0, giving "0".
        String code = String.valueOf(phoneUtil.getCountryCodeForRegion(countryCodeValue));
        textView281 = (TextView) findViewById(R.id.textView281);
        textView289 = (TextView) findViewById(R.id.textView289);
        miniDisclamer = (TextView) findViewById(R.id.miniDisclamer);
        disclamer = (TextView) findViewById(R.id.Disclamer);
        country = findViewById(R.id.country);
        countryName = findViewById(R.id.countname);
        spinner = findViewById(R.id.spinner_new);





        // Keeps three spaces at the start of the local number: text that doesn't already start
        // with them gets them inserted at position 0. The insert fires this watcher again, which
        // then finds the prefix and stops, so typing "1" into the empty field leaves "   1".
        phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = phonenumber.getText().toString();

                if (!s.startsWith("   ")) {
                    phonenumber.getText().insert(0, "   ");
                }
                else if (!s.startsWith("  ")) {
                    phonenumber.getText().insert(0, "  ");
                }
                else if (!s.startsWith(" ")) {
                    phonenumber.getText().insert(0, " ");

                }
            }
        });

        // Tapping the country row opens the spinner's dropdown, so the whole row acts as the
        // picker.
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.performClick();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entries have the form "name +code", so the text after the last space is "+code";
                // for "Name +20" the field is set to "+20" and the row label to the full entry.
                String w = parent.getItemAtPosition(position).toString();

                String code = w.substring(w.lastIndexOf(" ") + 1);
                code = code.trim() + "    ";
                phone.setText(code.trim());
                countryName.setText(w);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Each CountryCodes entry is split as "code,name", and every entry needs at least one
        // comma or temp[1] throws; the display text "name +code" must match the format the code
        // watcher below rebuilds for indexOf.
        categories = new ArrayList<String>();


        String cities[] = getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < cities.length; i++) {
            String[] temp = cities[i].split(",");
            categories.add(temp[1].trim() + " +" + temp[0].trim());
        }

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        // When the code field changes, the "+" is dropped and the first array entry with that code
        // is selected, so a code shared by several countries always picks the earliest listed. A
        // code with no match leaves the selection as it was.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String code = phone.getText().toString();
                code = code.replace("+", "").trim();
                String cities[] = getResources().getStringArray(R.array.CountryCodes);
                for (int i = 0; i < cities.length; i++) {
                    String[] city = cities[i].split(",");
                    if (city[0].trim().equals(code)) {
                        spinner.setSelection(categories.indexOf(city[1].trim() + " +" + city[0].trim()));
                        break;
                    }
                }
            }
        });
        // Setting the SIM-derived code fires the watcher above, which selects the matching spinner
        // row; the spinner listener then writes "+code" back into this field.
        phone.setText(code);

        unsub.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {

                // An empty or whitespace-only local number is rejected with a toast in the device
                // language.
                if (phonenumber.getText().toString().trim().equals("")) {
                    if (deviceLanguage.equals("ar")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please enter your phone number", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                } else if (phonenumber.getText().toString().trim().equals("")) {

                }
                else if (((String) (phone.getText().toString().trim() + phonenumber.getText().toString().trim())).replaceAll(" ", "").length() < 9) {
                    if (deviceLanguage.equals("ar")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please enter your phone number", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                } else {

                    // Keeps digits only and then drops leading zeros, so "   0100 123" becomes
                    // "0100123" and then "100123". An all-zero number shrinks to "" and the
                    // request goes out with the code alone.
                    String telrefix = phonenumber.getText().toString().replaceAll("[^0-9]+", "");

                    // Strip leading zeros
                    while (telrefix.trim().startsWith("0")) {
                        telrefix = telrefix.trim().substring(1);
                    }
                    // This setText fires the space-prefix watcher again, so the field reads "
                    // 100123" when Unsubscribe reads it.
                    phonenumber.setText(telrefix.trim());
                    // Kept in a field so that Unsubscribe.onPostExecute can dismiss it.
                    dialog = new ProgressDialog(UNSUB.this);
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 2000);
                    // No parameters are passed, because the task reads the two fields itself.
                    new Unsubscribe().execute();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Adjust session tracking is paired here and in onPause, so each resume has a matching
        // pause.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /**
     * Runs the unsubscribe request off the main thread; the exception field carries any failure to
     * onPostExecute, which runs on the main thread.
     */
    class Unsubscribe extends AsyncTask<String, String, String> {
        private Exception exception;
        @Override
        protected String doInBackground(String... params) {

            // Check for success tag
            int success;
            HashMap<String, String> postDataParams = new HashMap<>();

            // ANDROID_ID is tried first and TelephonyManager.getDeviceId only when it is null or
            // empty. Errors in either lookup are swallowed, leaving ahwe as "" or null.
            String ahwe = "";
            try {
                ahwe = Settings.Secure.getString(UNSUB.this.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {

            }

            try {
                if (ahwe == null || ahwe.length() == 0) {
                    TelephonyManager mngr = (TelephonyManager) UNSUB.this.getSystemService(AppCompatActivity.TELEPHONY_SERVICE);
                    if (mngr != null) {
                        ahwe = mngr.getDeviceId();
                    }
                }
            } catch (Exception e) {

            }

            TextView phoneField = (TextView) findViewById(R.id.editTextcode);
            EditText textField = (EditText) findViewById(R.id.editTextphone);

            postDataParams.put("mvkfdl", "YOUR_API_KEY");

            // The posted number is the code text plus the local text with spaces removed, e.g.
            // "+20" and "   100123" give "+20100123".
            String code = phoneField.getText().toString().trim();
            String fulphone = code + textField.getText().toString().trim();
            fulphone = fulphone.replaceAll(" ", "");
            postDataParams.put("phonen", "" + fulphone);
            postDataParams.put("ahwe", ahwe);

            if (deviceLanguage.equals("ar")) {
                postDataParams.put("lang", "ar");
            } else {
                postDataParams.put("lang", "en");
            }
            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest("https://www.backend.example/he/egypt/unsub2.php", "POST", postDataParams);
            try {
                // A null response, or a missing "success" or "message" key, throws into the catch
                // below, and onPostExecute shows the error.
                success = json.getInt("success");
                String message = json.getString("message");

                EditText phoneField2 = (EditText) findViewById(R.id.editTextphone);

                EditText pinField = (EditText) findViewById(R.id.editTextcode);

                // Rebuilt from the same two fields in the same way as fulphone, so it normally
                // holds the same string.
                String code2 = pinField.getText().toString().trim();
                String fulphone2 = code2 + phoneField2.getText().toString().trim();
                fulphone2 = fulphone2.replaceAll(" ", "");


                String finalFulphone = fulphone2;
                // On success the number is saved under "phonenumber" in "account", and
                // unsubpinsubmit receives it along with the pincode extra before this screen
                // closes. Any other value shows the error, finishes this activity and starts a
                // fresh copy of it with NEW_TASK and BROUGHT_TO_FRONT.
                if (success == 1) {
                    SharedPreferences prefs = getSharedPreferences("account", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("phonenumber", finalFulphone);
                    editor.commit();
                    editor.apply();


                    Intent i = new Intent(getApplicationContext(), unsubpinsubmit.class);
                    i.putExtra("phonenumber", fulphone2);
                    i.putExtra("pincode", pincodetouse);

                    startActivity(i);
                    finish();

                } else {
                    UNSUB.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(UNSUB.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                            UNSUB.this.finish();
                            Intent intent = new Intent(getApplicationContext(), UNSUB.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivityForResult(intent, 0);
                        }
                    });


                }

            } catch (Exception e) {
                // Recorded so that onPostExecute shows the error toast after dismissing the
                // dialog.
                exception = e;
                Log.wtf("IntentError", e);
            }

            // The result is unused.
            return "";
        }

        /** Closes the dialog; a failed request shows the error. */
        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            if (exception != null) {
                Toast.makeText(UNSUB.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
