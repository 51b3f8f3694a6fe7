/*
 * Splash screen that picks the first screen of the app after a 1.5 second delay. On API 23 and up
 * it first requests three runtime permissions, and `startAppHandler` runs once they are granted.
 * `startAppHandler` reads the "account" and "getip" preference files and either opens a screen
 * directly or starts the `getIP` task. `getIP`, `Checkisactive` and `getIP2` each make a blocking
 * POST from `doInBackground` and, from the numeric "success" field of the reply, start the next
 * activity and finish this one. On the paths that reach `MainActivity`, a Firebase instance-ID
 * token is fetched, stored under "tokenimei" and posted to the device-register endpoint.
 */
package com.quanobex.multileagues.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;
import com.quanobex.multileagues.configs.FruitySharedPreferences;
import com.quanobex.multileagues.configs.GlobalValue;
import com.quanobex.multileagues.network.ParameterFactory;
import com.quanobex.multileagues.volley.HttpError;
import com.quanobex.multileagues.volley.HttpGet;
import com.quanobex.multileagues.volley.HttpListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Request code passed to `requestPermissions`; `onRequestPermissionsResult` only acts on
     * results carrying this value.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    private Handler mHandler;
    /**
     * Set to this activity in `onCreate` before `startAppHandler` runs, because `startAppHandler`
     * passes it to `FruitySharedPreferences`.
     */
    private Context self;
    /**
     * Shared by every call to `checkAndRequestPermissions`, which clears it first so a repeated
     * call only holds the permissions that are still missing.
     */
    List<String> listPermission = new ArrayList<>();
    /**
     * Read once when the activity is created; `Checkisactive` sends "ar" when this is "ar" and
     * "en" for any other language, so "fr" is sent as "en".
     */
    String deviceLanguage = Locale.getDefault().getLanguage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);

        // For each signing certificate, hashes its bytes with the JCA "SHA" digest (SHA-1) and
        // logs the Base64 text. Either exception is only printed, so startup goes on without the
        // log line.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("keyhash: ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // permitAll lifts the main-thread network ban for the UI thread. The Firebase success
        // listeners below run on that thread and hand postRegistratrionId2's blocking POST to a
        // background task.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // `getSupportActionBar` returns null when the theme has no action bar; the catch keeps
        // that case from stopping startup.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        self = this;
        // Runtime permissions exist from API 23. Below that they are granted at install, so the
        // handler starts at once. From 23 up it starts here only when nothing is missing;
        // otherwise it starts from `onRequestPermissionsResult`.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkAndRequestPermissions()) {
                startAppHandler();
            }
        }else {
            startAppHandler();
        }

        // Reports one Adjust event on every creation of this activity, whichever branch is taken
        // above.
        AdjustEvent event = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
        Adjust.trackEvent(event);
    }

    /**
     * Waits 1.5s, then opens the main screen, the login screen or starts the IP check
     */
    private void startAppHandler() {
        // `GlobalValue.prefs` is static, so it is built only on the first splash of the process
        // and reused after that.
        if (GlobalValue.prefs == null) {
            GlobalValue.prefs = new FruitySharedPreferences(self);

            GlobalValue.prefs.getStringValue("language");
        }

        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent iMain = new Intent(SplashActivity.this, MainActivity.class);
                final Intent iLogin = new Intent(SplashActivity.this, Login.class);
                // Routing on stored state: a non-empty "phonenumber" with getip "ip" equal to "1"
                // goes straight to `MainActivity`. A non-empty number with no "ip" entry, or no
                // "phonenumber" key at all, runs `getIP`. An empty number goes to `Login`.
                SharedPreferences settings = getSharedPreferences("account", Context.MODE_PRIVATE);
                String key = "phonenumber";
                if (settings.contains(key)) {
                    String str = settings.getString(key, null);
                    if (!"".equals(str)) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                            }
                        }, 2000);

                        // The "ip" flag is written as "1" by `getIP` after its server returns
                        // success 1, so later launches with a saved number skip the network check.
                        SharedPreferences settingsip = getSharedPreferences("getip", Context.MODE_PRIVATE);
                        if(settingsip.contains("ip")){
                            String iip = settingsip.getString("ip",null);
                            if(iip.equals("1")) {
                                SplashActivity.this.startActivity(iMain);
                                finish();
                            }
                        }else {
                            new getIP().execute();


                        }
                    } else {
                        // A stored but empty phone number counts as logged out, so the login
                        // screen opens with no network call.
                        startActivity(iLogin);
                        finish();
                    }
                } else {
                    // With no saved phone number the server check decides the screen: `getIP`,
                    // then possibly `Checkisactive`, then possibly `getIP2`.
                    new getIP().execute();


                }
            }
        }, 1500);

    }

    /**
     * Checks three permissions and puts the missing ones in `listPermission`. It returns true only
     * when all three are granted. Otherwise it requests the missing ones in one dialog and returns
     * false, and the answer arrives in `onRequestPermissionsResult`.
     */
    private boolean checkAndRequestPermissions() {
        listPermission.clear();
        int permissionSend = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionContact = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permissionSend != PackageManager.PERMISSION_GRANTED) {
            listPermission.add(Manifest.permission.GET_ACCOUNTS);
        }


        if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
            listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionContact != PackageManager.PERMISSION_GRANTED) {
            listPermission.add(Manifest.permission.READ_PHONE_STATE);
        }


        // When anything is missing, only the request is made here; the caller must not start the
        // app in that case.
        if (!listPermission.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermission.toArray(new String[listPermission.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Starts the app only when every requested permission is granted. A permission denied without
     * "never ask again" triggers a new request. One denied for good opens a dialog that leads to
     * the app's settings page or ends the process.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                Boolean statusOfPermissions = true;
                boolean somePermissionsForeverDenied = false;
                boolean startApp = true;
                // An empty `grantResults` means the request was interrupted; nothing is started
                // and no dialog is shown.
                if (grantResults.length > 0) {
                    for (int grantedCount = 0; grantedCount < grantResults.length; grantedCount++) {
                        if (grantResults[grantedCount] != PackageManager.PERMISSION_GRANTED) {
                            statusOfPermissions = false;
                            break;
                        }
                    }

                    if (!statusOfPermissions) {
                        // The loop stops at the first permission that is neither granted nor fixed
                        // as denied forever, or at the first one denied forever. So `startApp`
                        // stays true only if every denied entry turns out granted on recheck.
                        for (String permission : permissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                //denied
                                startApp = false;
                                checkAndRequestPermissions();
                                Log.e("denied", permission);
                                // One request asks for every missing permission at once.
                                break;

                            } else if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                                //allowed
                                Log.e("allowed", permission);
                            } else {
                                //set to never ask again
                                somePermissionsForeverDenied = true;
                                startApp = false;
                                Log.e("set to never ask again", permission);
                                break;
                            }
                        }
                        //if some permissions are never allowed
                        if (somePermissionsForeverDenied) {
                            // The dialog cannot be dismissed by tapping outside or pressing back,
                            // so the user must choose Settings or Cancel.
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                            alertDialogBuilder.setTitle("Permissions Required")
                                    .setMessage("You have forcefully denied some of the required permissions " +
                                            "for this action. Please open settings, go to permissions and allow them.")
                                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens this app's details page in system settings,
                                            // built from the package name, so the user can grant
                                            // the permissions by hand.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel ends the whole process with status 1, not
                                            // just this activity.
                                            System.exit(1);
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                        //no permission was denied again
                        if (startApp) {
                            startAppHandler();
                        }
                    } else {
                        //all permissions granted
                        startAppHandler();
                    }
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkAndRequestPermissions();
    }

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
     * Builds the device-register params from `ParameterFactory`, passing the token as both device
     * arguments, and creates an `HttpGet` with it. The request object is not kept, and both
     * listeners ignore the response and the error.
     */
    public static void postRegistratrionId(Context ctx, String deviceId ) {
        // Make http request
        Map<String, String> params = ParameterFactory.createGCMIdParams(ctx, deviceId, deviceId );
        HttpGet httpRequest = new HttpGet(ctx, "https://backend.example/multileagues/backend/web/index.php/api/deviceRegister", params, true, new HttpListener() {
            @Override
            public void onHttpResponse(Object object) {

            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
            }
        });
    }

    /**
     * Blocks the calling thread on a POST, so it must run off the UI thread, as the
     * `AsyncTask.execute` callers do. The token goes in both "gcm_id" and "ime", with type "1" and
     * status "0".
     */
    public static void postRegistratrionId2(Context ctx, String deviceId,String phonenumbber ) {
        JSONParser jsonParser = new JSONParser();

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("phonenumber", phonenumbber);
        params.put("gcm_id", deviceId);
        params.put("ime", deviceId);
        params.put("type", "1");
        params.put("status", "0");

        JSONObject json = jsonParser.makeHttpRequest("https://backend.example/multileagues/backend/web/index.php/api/deviceRegister", "POST", params);

        try {

            // The cast needs "status" to be a JSON string. A missing or non-string value, or an
            // exception from the response, drops to the catch and is only logged.
            String messageid = (String) json.get("status");

            if (messageid.equals("SUCCESS")) {
                Log.wtf("SUCCESSINT","SUCCESSINT");

            }

        } catch (Exception e) {
            Log.wtf("IntentError", e);

        }
    }
    /**
     * Subscription check, started by `getIP` when its server does not return success 1. It
     * identifies the device and user, posts to the check endpoint and routes on the numeric reply.
     */
    class Checkisactive extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {


            HashMap<String, String> params = new HashMap<String, String>();
            // Device id comes from `ANDROID_ID`. Only if that is null or empty is
            // `TelephonyManager.getDeviceId` tried, which needs `READ_PHONE_STATE` from the
            // permission step. Failures in either try leave the previous value.
            String android_id = "";
            try {
                android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

            } catch (Exception e) {

            }
            try {
                if (android_id == null || android_id.length() == 0) {

                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        android_id = tm.getDeviceId();
                    }

                }
            } catch (Exception ex) {
            }
            // "success" once the response is read, "error" for an unknown status, null if unreadable
            String result = "success";
            // A saved phone number takes priority over a saved username; only one of the two
            // branches runs.
            SharedPreferences settings = getSharedPreferences("account", Context.MODE_PRIVATE);
            String key = "phonenumber";
            if (settings.contains(key)) {
                String str = settings.getString(key, null);
                // Spaces are removed from the number: " 012 345 " trims to "012 345", then becomes
                // "012345".
                params.put("phonen", str.trim().replaceAll(" ", "") + "");
                // "tokenimei" holds the last Firebase token saved by this class, or an empty
                // string before one has been saved.
                String tokkknimei = settings.getString("tokenimei", "");
                params.put("ime", tokkknimei);
                params.put("ahwe", android_id);
                if(deviceLanguage.equals("ar")) {
                    params.put("lang", "ar");
                }
                else {
                    params.put("lang", "en");
                }
                JSONParser jsonParser = new JSONParser();

                JSONObject json = jsonParser.makeHttpRequest("https://www.backend.example/he/egypt/checkisactive.php", "POST", params);

                try {

                    // Reset so that a failure reading the reply leaves `result` null; it becomes
                    // "success" only once both "success" and "message" are read.
                    result = null;
                    int success = json.getInt("success");
                    json.getString("message");
                    result = "success";

                    // Reply codes: 1 opens `MainActivity` and registers the device, 2 opens
                    // `Subscription_pininput`, 3 `unsubpinsubmit`, 4 `Loginpinsubmit`, and any
                    // other value falls to `Login` with a toast.
                    if (success == 1) {
                        Intent intent4 = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent4);
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                        // Runs asynchronously: `finish` below is called before the token arrives,
                        // and the listener still uses this activity as its context afterwards.
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                    @Override
                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                        Log.e("dev", "onSuccess");
                                        AsyncTask.execute(new Runnable() {
                                            public void run() {
                                                // Handed to a background task because
                                                // `postRegistratrionId2` makes a blocking POST;
                                                // `str` is the saved phone number here.
                                                postRegistratrionId2(SplashActivity.this,instanceIdResult.getToken(),str);
                                            }
                                        });
                                        SharedPreferences settings = SplashActivity.this.getSharedPreferences("account", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("tokenimei", instanceIdResult.getToken());
                                        // Saved token is sent back as "ime" on the next
                                        // `Checkisactive` run; `commit` writes it synchronously.
                                        editor.commit();

                                    }
                                });
                        finish();
                    } else if (success == 2) {

                        // Codes 2 to 4 only open a screen and finish; no token is fetched on these
                        // paths.
                        Intent intent4 = new Intent(SplashActivity.this, Subscription_pininput.class);
                        startActivity(intent4);
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                        finish();

                    } else if (success == 3) {
                        Intent intent4 = new Intent(SplashActivity.this, unsubpinsubmit.class);
                        startActivity(intent4);
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                        finish();

                    } else if (success == 4) {
                        Intent intent4 = new Intent(SplashActivity.this, Loginpinsubmit.class);
                        startActivity(intent4);
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                        finish();

                    } else {
                        // Marks an unknown code; the reply was still readable, so this differs
                        // from the null left by a parse failure.
                        result = "error";
                        try {
                            Intent intent4 = new Intent(SplashActivity.this.getApplicationContext(), Login.class);
                            startActivity(intent4);
                            // Toasts need the UI thread, and `doInBackground` runs on a worker
                            // thread, so the toast is posted there.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(SplashActivity.this, "Try agian", Toast.LENGTH_LONG).show();
                                }
                            });
                            SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                    R.anim.slide_out_left);
                            finish();

                        } catch (Exception ex) {
                            Log.wtf("IntentError", ex);

                        }

                    }

                } catch (Exception e) {
                    Log.wtf("IntentError", e);

                }
            }




            else if (settings.contains("username")) {
                String str = settings.getString("username", null);
                params.put("username",str.trim().replaceAll(" ", "") + "");
                String tokkknimei = settings.getString("tokenimei", "");
                params.put("ime", tokkknimei);
                params.put("ahwe", android_id);
                if(deviceLanguage.equals("ar")) {
                    params.put("lang", "ar");
                }
                else {
                    params.put("lang", "en");
                }
                JSONParser jsonParser = new JSONParser();

                JSONObject json = jsonParser.makeHttpRequest("https://www.backend.example/he/egypt/checkisactive.php", "POST", params);

                try {

                    result = null;
                    int success = json.getInt("success");
                    json.getString("message");
                    result = "success";

                    if (success == 1) {
                        Intent intent4 = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent4);
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                    @Override
                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                        Log.e("dev", "onSuccess");
                                        AsyncTask.execute(new Runnable() {
                                            public void run() {
                                                // In this branch `str` is the username, so it is
                                                // sent in the "phonenumber" field of the register
                                                // call.
                                                postRegistratrionId2(SplashActivity.this,instanceIdResult.getToken(),str);
                                            }
                                        });
                                        SharedPreferences settings = SplashActivity.this.getSharedPreferences("account", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("tokenimei", instanceIdResult.getToken());
                                        // `apply` saves asynchronously here, unlike the `commit`
                                        // in the phone-number branch.
                                        editor.apply();

                                    }
                                });
                        finish();
                    } else if (success == 2) {

                        Intent intent4 = new Intent(SplashActivity.this, Subscription_pininput.class);
                        startActivity(intent4);
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                        finish();

                    } else if (success == 3) {
                        Intent intent4 = new Intent(SplashActivity.this, unsubpinsubmit.class);
                        startActivity(intent4);
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                        finish();

                    } else if (success == 4) {
                        Intent intent4 = new Intent(SplashActivity.this, Loginpinsubmit.class);
                        startActivity(intent4);
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                        finish();

                    } else {
                        result = "error";
                        try {
                            // An unknown code here leads to the password screen instead of
                            // `Login`.
                            Intent intent4 = new Intent(SplashActivity.this.getApplicationContext(), password.class);
                            startActivity(intent4);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(SplashActivity.this, "Try agian", Toast.LENGTH_LONG).show();
                                }
                            });
                            SplashActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                    R.anim.slide_out_left);
                            finish();

                        } catch (Exception ex) {
                            Log.wtf("IntentError", ex);

                        }

                    }

                } catch (Exception e) {
                    Log.wtf("IntentError", e);

                }
            }
            else{
                // With neither a number nor a username saved, `getIP2` picks between the password
                // and login screens, and this activity is finished right away. Later
                // `startActivity` calls in `getIP2` still use it as their context.
                new getIP2().execute();
                SplashActivity.this.finish();
                result = null;
            }


            return result;
        }


    }
    /**
     * First server check, run from `startAppHandler`. It posts only "lang"="en"; success 1 opens
     * `MainActivity`, and any other readable code hands over to `Checkisactive`.
     */
    class getIP extends AsyncTask<String, String, String> {

        protected String doInBackground(String... urls) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("lang", "en");
            JSONParser jsonParser = new JSONParser();

            JSONObject json = jsonParser.makeHttpRequest("https://www.backend.example/he/egypt/getIPnew.php", "POST", params);

            try {

                int success = json.getInt("success");


                // On success 1 the token is registered through `postRegistratrionId`, stored as
                // "tokenimei", and getip "ip" is set to "1". That flag makes `startAppHandler`
                // skip this check on later launches when a phone number is saved.
                if (success == 1) {
                    Intent intent4 = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent4);
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                    Log.e("dev", "onSuccess");
                                    postRegistratrionId(SplashActivity.this,instanceIdResult.getToken());
                                    SharedPreferences settings = SplashActivity.this.getSharedPreferences("account", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("tokenimei", instanceIdResult.getToken());
                                    editor.commit();
                                    SharedPreferences settingsip = SplashActivity.this.getSharedPreferences("getip", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editorip = settingsip.edit();
                                    editorip.putString("ip", "1");
                                    editorip.apply();
                                    editorip.commit();

                                }
                            });

                    finish();
                }
                else{
                    // Any code other than 1 runs the subscription check, which takes over choosing
                    // the screen.
                    new Checkisactive().execute();
                }

            } catch (Exception e) {
                // A missing or unreadable "success" lands here, so neither branch runs and no
                // screen is opened.
                Log.wtf("IntentError", e);

            }


            return "";
        }

    }

    /**
     * Fallback when no phone number or username is saved. It posts the same request as `getIP` but
     * only opens the password screen for success 2; any other readable code opens `Login`.
     */
    class getIP2 extends AsyncTask<String, String, String> {

        protected String doInBackground(String... urls) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("lang", "en");
            JSONParser jsonParser = new JSONParser();

            JSONObject json = jsonParser.makeHttpRequest("https://www.backend.example/he/egypt/getIPnew.php", "POST", params);

            try {

                int success = json.getInt("success");


                if (success == 2) {

                    Intent intent4 = new Intent(SplashActivity.this, password.class);
                    startActivity(intent4);
                    finish();

                }
                else{
                    Intent intent4 = new Intent(SplashActivity.this, Login.class);
                    startActivity(intent4);
                    finish();
                }

            } catch (Exception e) {
                Log.wtf("IntentError", e);

            }


            return "";
        }

    }
}
