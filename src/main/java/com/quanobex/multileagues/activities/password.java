/*
 * Takes a username and password, posts them to a backend set-password endpoint, and on success
 * saves the username, registers the Firebase instance token and opens MainActivity. onCreate
 * copies the "phone" value from the intent extras or from saved state into the "phone"
 * preferences, and onSaveInstanceState reads it back from there. The submit button checks that
 * both fields are non-empty before it shows a progress dialog and starts setPassword.
 * postRegistratrionId2 sends a token and phone to a device-register endpoint and returns
 * "SUCCESS", "error" or null.
 */
package com.quanobex.multileagues.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;
import com.quanobex.multileagues.volley.ProgressDialog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class password extends AppCompatActivity {
    Button submit;
    EditText usename, password_2;
    ProgressDialog dialog;

    /**
     * "ar" selects the Arabic validation toasts; any other language selects English.
     */
    String deviceLanguage = Locale.getDefault().getLanguage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        usename = findViewById(R.id.username);
        password_2 = findViewById(R.id.password);
        submit = findViewById(R.id.submit);
        // On a first start the value comes from the intent extra, or null if there are no extras;
        // after recreation it comes from the bundle written by onSaveInstanceState. String is
        // Serializable, so getSerializable returns the value that putString stored.
        String phonenumber = null;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                phonenumber = null;
            } else {
                phonenumber = extras.getString("phone");
            }
        } else {
            phonenumber = (String) savedInstanceState.getSerializable("phone");
        }

        SharedPreferences prefs = getSharedPreferences("phone", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Writing null through putString removes the key, so a start without the extra clears any
        // earlier value.
        editor.putString("phonenumber", phonenumber);
        editor.apply();

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The username is checked first, then the password, so a single press shows at
                // most one toast; both checks ignore surrounding whitespace.
                if (usename.getText().toString().trim().equals("")) {
                    if (deviceLanguage.equals("ar")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال اسم المستخدم", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please enter your username", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else if (password_2.getText().toString().trim().equals("")) {
                    if (deviceLanguage.equals("ar")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال وموز الحماية", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please enter your password", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    String user = usename.getText().toString();
                    String pass = password_2.getText().toString();
                    dialog = new ProgressDialog(password.this);
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 2000);
                    // setPassword reads both fields itself, so nothing is passed to execute.
                    new setPassword().execute();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate after recreation.
        outState.putString("phone", getSharedPreferences("phone", MODE_PRIVATE).getString("phonenumber", null));
    }

    /**
     * Makes a blocking network call, so callers run it off the main thread. The token goes in both
     * gcm_id and ime. It returns "SUCCESS" when the reply's status equals that text and "error"
     * for any other status. It returns null when the reply is null, has no status, or its status
     * isn't a String, since each of these throws into the outer catch.
     */
    public static String postRegistratrionId2(Context context, String regId, String phone) {
        String SUCCESS = "SUCCESS";
        JSONParser conn = new JSONParser();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("phonenumber", phone);
        data.put("gcm_id", regId);
        data.put("ime", regId);
        data.put("type", "1");
        data.put("status", "1");
        String url = "https://backend.example/multileagues/backend/web/index.php/api/deviceRegister";
        JSONObject json = conn.makeHttpRequest(url, "GET", data);
        try {

            String message = (String) json.get("status");
            if (message.equals("SUCCESS")) {
                try {
                    Log.wtf("SUCCESSINT", "SUCCESSINT");
                    return SUCCESS;

                } catch (Exception e) {
                    Log.wtf("IntentError", e);
                }
            } else {
                return "error";
            }
        } catch (Exception e) {
            Log.wtf("IntentError", e);
        }
        return null;
    }

    /**
     * Runs the set-password request off the main thread; the exception field passes a failure to
     * onPostExecute.
     */
    class setPassword extends AsyncTask<String, String, String> {
        private Exception exception;

        @Override
        protected String doInBackground(String... params) {


            int success;
            HashMap<String, String> postDataParams = new HashMap<String, String>();

            EditText phoneField = (EditText) findViewById(R.id.username);

            EditText pinField = (EditText) findViewById(R.id.password);

            // Both values are sent untrimmed, so a username typed as " bob " passes the click
            // check and is posted with its spaces.
            postDataParams.put("user", phoneField.getText().toString());
            postDataParams.put("pass", pinField.getText().toString());
            String username = phoneField.getText().toString();


            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest("https://www.backend.example/he/egypt/setpassword.php", "POST", postDataParams);
            try {
                success = json.getInt("success");
                String message = json.getString("message");
                // getInstanceId completes asynchronously, so the listener can run after
                // MainActivity has started and this activity has finished. Registration is pushed
                // onto AsyncTask's executor because postRegistratrionId2 blocks. The token is
                // stored as "tokenimei" independently of the username saved below.
                if (success == 1) {

                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                    Log.e("InstanceId", "onSuccess");
                                    AsyncTask.execute(new Runnable() {
                                        public void run() {
                                            // The username captured when the request was built is
                                            // sent as the phone value, not the number saved in
                                            // onCreate.
                                            postRegistratrionId2(password.this, instanceIdResult.getToken(), username);
                                        }
                                    });
                                    SharedPreferences prefs = getSharedPreferences("account", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("tokenimei", instanceIdResult.getToken());
                                    editor.commit();
                                }
                            });
                    SharedPreferences prefs = getSharedPreferences("account", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("username", phoneField.getText().toString());

                    editor.apply();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A success value other than 1 shows the error, finishes this activity and
                    // starts a fresh copy of it with NEW_TASK and BROUGHT_TO_FRONT.
                    password.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(password.this, "Error try again", Toast.LENGTH_SHORT).show();
                            password.this.finish();
                            Intent intent = new Intent(getApplicationContext(), password.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivityForResult(intent, 0);
                        }
                    });
                }


            } catch (Exception e) {
                // Recorded so that onPostExecute shows the error toast after closing the dialog.
                exception = e;
                Log.wtf("IntentError", e);
            }

            // The result is unused.
            return "";
        }

        /** Closes the dialog; a failed request (no reply or a key missing) shows the error. */
        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            if (exception != null) {
                Toast.makeText(password.this, "Error try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
