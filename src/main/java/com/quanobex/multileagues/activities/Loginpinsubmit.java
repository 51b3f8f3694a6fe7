package com.quanobex.multileagues.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Confirms a login PIN. Opened with the extras "phonenumber" and "pincode" (the "key" the server
 * sent with the PIN request). The entered PIN is checked against that key on the device: a match
 * stores the phone as "phonenumber" in the "account" prefs and opens MainActivity. Opened without
 * a "pincode" (from the start-up check), it asks the service for a login PIN for the stored phone
 * first, as signin1 does, and goes back to Login when the service refuses.
 */
public class Loginpinsubmit extends AppCompatActivity {

    /**
     * Only "ar" is checked; every other language gets the English toasts.
     */
    String deviceLanguage = Locale.getDefault().getLanguage();

    private String phone;
    private volatile String pincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubpinsubmit);

        phone = getIntent().getStringExtra("phonenumber");
        pincode = getIntent().getStringExtra("pincode");
        // Opened without extras (from the start-up check) the stored phone is shown and a login
        // PIN is requested for it.
        if (phone == null) {
            phone = getSharedPreferences("account", Context.MODE_PRIVATE).getString("phonenumber", "");
        }
        if (pincode == null) {
            new signuptask().execute();
        }

        final TextView phoneTextView = (TextView) findViewById(R.id.Textphone);
        final EditText cod = (EditText) findViewById(R.id.Textcode);
        Button bsetcode = (Button) findViewById(R.id.buttonrequestactivsetcode);
        phoneTextView.setText(phone);

        bsetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = cod.getText().toString().trim();
                if (pin.equals("")) {
                    showToast(deviceLanguage.equals("ar") ? "يجب ادخال رمز التفعيل" : "Empty pin code");
                } else if (pin.equals(pincode)) {
                    SharedPreferences.Editor editor =
                            getSharedPreferences("account", Context.MODE_PRIVATE).edit();
                    editor.putString("phonenumber", phone);
                    editor.commit();
                    startActivity(new Intent(Loginpinsubmit.this, MainActivity.class));
                    finish();
                } else {
                    showToast(deviceLanguage.equals("ar") ? "رمز التفعيل غير صحيح" : "ERROR pin code");
                }
            }
        });
    }

    /** signupphonerequest.php for the stored phone: its "key" is the PIN to match; a refusal goes back to Login. */
    class signuptask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            HashMap<String, String> params = new HashMap<>();
            params.put("phonen", phone);
            params.put("lang", deviceLanguage.equals("ar") ? "ar" : "en");
            JSONObject jsonObject = new JSONParser().makeHttpRequest(
                    "https://www.league-app.example/he/egypt/signupphonerequest.php", "POST", params);
            try {
                if (jsonObject.getInt("success") == 1) {
                    pincode = String.valueOf(jsonObject.getInt("key")).trim();
                } else {
                    finish();
                    Intent i = new Intent(getApplicationContext(), Login.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(i, 0);
                }
            } catch (Exception ex) {
                Log.wtf("IntentError", ex);
            }
            return "";
        }
    }

    private void showToast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
}
