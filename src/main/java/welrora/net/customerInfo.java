/*
 * Shows the stored account's subscription details. onCreate inflates the layout, binds the text
 * views and starts a background task. The task reads the saved phone number from the "account"
 * preferences and posts it to a remote endpoint. It then reads four string fields from the JSON
 * reply and hands them to the UI thread, which fills in the views. Any failure is logged and
 * leaves the views unchanged.
 */
package welrora.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;

import java.util.HashMap;

import org.json.JSONObject;

public class customerInfo extends AppCompatActivity {

    TextView phonenumber;
    TextView subscriptionDate;
    TextView renewDate;
    TextView plan;
    /**
     * nextp is bound only inside the UI-thread update, not in onCreate.
     */
    TextView nextp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        subscriptionDate = (TextView) findViewById(R.id.subscriptiondate);
        renewDate = (TextView) findViewById(R.id.renewdate);
        plan = (TextView) findViewById(R.id.sbplan);
        // execute runs doInBackground off the main thread, so the network call does not block the
        // UI.
        new getInfo().execute();
    }

    class getInfo extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... params2) {
            HashMap<String,String> params = new HashMap<>();
            SharedPreferences pref = getSharedPreferences("account", Context.MODE_PRIVATE);
            // This is null when no phone number was saved under this key, and it is sent as is.
            final String phone = pref.getString("phonenumber",null);
            params.put("phonen",phone);

            JSONParser jp = new JSONParser();
            JSONObject j = jp.makeHttpRequest("https://api.example/he/kuwait/getinfo.php", "POST", params);
            try{
                // getString throws when a key is absent, and a null reply throws on the first
                // read. Either way the outer catch logs it and skips the whole view update.
                final String subDate = j.getString("subdate");
                final String renew = j.getString("renew");
                final String nextPayment = j.getString("nextpayment");
                final String planName = j.getString("plans");
                // Views may only be updated on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // The views are looked up again here, so the update does not depend on
                            // the fields set in onCreate.
                            phonenumber = (TextView) findViewById(R.id.phonenumber);
                            subscriptionDate = (TextView) findViewById(R.id.subscriptiondate);
                            renewDate = (TextView) findViewById(R.id.renewdate);
                            plan = (TextView) findViewById(R.id.sbplan);
                            nextp = (TextView) findViewById(R.id.nextpayment);
                            nextp.setText(nextPayment);
                            phonenumber.setText(phone);
                            subscriptionDate.setText(subDate);
                            renewDate.setText(renew);
                            plan.setText(planName);
                        }
                        catch (Exception ex)
                        {
                            Log.wtf("IntentError",ex);
                        }
                    }
                });
            }
            catch (Exception ex)
            {
                Log.wtf("IntentError",ex);
            }

            // The result string carries no data; all output reaches the screen through
            // runOnUiThread.
            return "";
        }
    }
}
