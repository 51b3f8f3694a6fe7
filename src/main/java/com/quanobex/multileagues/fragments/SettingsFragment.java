/*
 * Shows and edits this device's settings: auto-refresh with a minute interval, a notification
 * switch with a per-club favourites list, the app language, a profile link and a
 * logout/unsubscribe action. onCreate makes sure the shared prefs holder exists and that a
 * language is stored. onCreateView inflates the layout, and initUI binds the views, starts the
 * checkunsub request, wires the listeners and then loads the settings. Settings come from the
 * server when a network is up, or from a cached reply otherwise, and both paths end in
 * parseFavorite, which builds mArrFavorite from GlobalValue.arrRankClubs. Saving sends the
 * favourite ids and mNotificationStatus to the server and parses the reply the same way.
 */
package com.quanobex.multileagues.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.quanobex.multileagues.JSONParser;
import com.quanobex.multileagues.R;
import com.quanobex.multileagues.activities.Login;
import com.quanobex.multileagues.activities.MainActivity;
import com.quanobex.multileagues.activities.UNSUB;
import com.quanobex.multileagues.activities.password;
import com.quanobex.multileagues.adapters.FavTeamAdapter;
import com.quanobex.multileagues.configs.FruitySharedPreferences;
import com.quanobex.multileagues.configs.GlobalValue;
import com.quanobex.multileagues.database.DatabaseUtility;
import com.quanobex.multileagues.json.utils.ParserUtils;
import com.quanobex.multileagues.modelmanager.ModelManager;
import com.quanobex.multileagues.modelmanager.ModelManagerListener;
import com.quanobex.multileagues.network.NetworkUtility;
import com.quanobex.multileagues.objects.APIObj;
import com.quanobex.multileagues.objects.FavoriteObj;
import com.quanobex.multileagues.objects.SettingObj;
import com.quanobex.multileagues.volley.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import welrora.net.customerInfo;

import org.json.JSONObject;

public class SettingsFragment extends Fragment {
    /**
     * Read once from the default locale when the fragment is built, not from the stored "language"
     * pref. It picks the Arabic or English select-all label and the "lang" value posted by the
     * background requests.
     */
    String deviceLanguage = Locale.getDefault().getLanguage();

    private Button mBtnLanguage;
    private Button mBtnAboutUs, mBtnMoreApps;
    /**
     * chkAll is the select-all box above the team list; the same field is handed to
     * FavTeamAdapter.
     */
    private CheckBox mChkGetNotification, mChkAutoRefresh, chkAll;
    private SeekBar mSkbar;
    private Button profile;
    private TextView tvTime, tvStatus, logout;
    private RecyclerView rcvFavTeam;
    private LinearLayout mLblChooseFav, layoutNotification, layoutTime;
    private FavTeamAdapter favTeamAdapter;
    /**
     * Null until parseFavorite first runs, and updateSettings does nothing while it is null. After
     * that it holds one entry per club in GlobalValue.arrRankClubs, in that order, each with its
     * favourite flag.
     */
    private ArrayList<FavoriteObj> mArrFavorite;
    /**
     * Created just before each Unsub task starts and dismissed in that task's onPostExecute.
     */
    private ProgressDialog unsubDialog;
    private static final String TAG = SettingsFragment.class.getSimpleName();
    private ImageView imageView;
    /**
     * Holds "1" or "0" exactly as sent to the server; "0" matches the box's unchecked start.
     */
    private String mNotificationStatus = "0";
    /**
     * The pending language pick. Radio buttons set it, changeLanguage saves it, and the dialog's
     * dismiss listener resets it to the stored code.
     */
    private String mCurrentLang;
    private SettingObj mSettingObj;
    /**
     * Root of the inflated layout; initUI and checkunsub look up child views from it.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // GlobalValue.prefs is a shared static, so it is created lazily here before any read below
        // uses it.
        if (GlobalValue.prefs == null) {
            GlobalValue.prefs = new FruitySharedPreferences(getActivity());
        }
        setHasOptionsMenu(true);

        // An empty stored language counts as unset and becomes "en", so the language dialog has a
        // radio to preselect and changeLanguage compares against a real code.
        if (GlobalValue.prefs.getStringValue("language").isEmpty()) {
            GlobalValue.prefs.putStringValue("language", "en");
        }

        mCurrentLang = GlobalValue.prefs.getStringValue("language");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is returned to the fragment manager rather than attached to container here.
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        // initUI calls view.findViewById, so the view field must be assigned before this call.
        initUI();
        setHasOptionsMenu(true);
        return view;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first stops menu_main from being inflated on top of items another screen
        // already added.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem itemFilter = menu.findItem(R.id.action_filter);
        itemFilter.setVisible(false);
        MenuItem itemRefresh = menu.findItem(R.id.action_refresh);
        itemRefresh.setVisible(false);
        MenuItem itemSave = menu.findItem(R.id.action_save);
        itemSave.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // The toast is shown after the call whether or not updateSettings sent anything, since
            // that method returns quietly when no list is loaded.
            updateSettings();
            Toast.makeText(getActivity(), getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();

        }
        return super.onOptionsItemSelected(item);


    }

    /**
     * Runs after parseFavorite has filled mArrFavorite. It binds the list to the recycler and
     * wires the select-all box to it.
     */
    private void initData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                favTeamAdapter = new FavTeamAdapter(getActivity(), mArrFavorite, chkAll);

            }
        }, 2000);

        rcvFavTeam.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvFavTeam.setHasFixedSize(true);
        // The adapter gets the same list instance, so setIsFav changes made below show after
        // notifyDataSetChanged.
        favTeamAdapter = new FavTeamAdapter(getActivity(), mArrFavorite, chkAll);
        rcvFavTeam.setAdapter(favTeamAdapter);

        // Flags are rewritten in onClick and not in the checked-change listener, so the
        // programmatic setChecked at the end of this method only updates the label and leaves
        // every team's flag as it is.
        chkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkAll.isChecked()) {
                    for (int i = 0; i < mArrFavorite.size(); i++) {
                        mArrFavorite.get(i).setIsFav(true);
                    }
                } else {
                    for (int i = 0; i < mArrFavorite.size(); i++) {
                        mArrFavorite.get(i).setIsFav(false);
                    }
                }
                rcvFavTeam.getAdapter().notifyDataSetChanged();
            }
        });
        // Runs for user taps and for setChecked calls alike, and keeps tvStatus in line with the
        // box: a deselect label while checked, an "all" label while unchecked, in Arabic when
        // deviceLanguage is "ar".
        chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) if (deviceLanguage.equals("ar")) {
                    tvStatus.setText("الغاء تحديد الكل");}
                    else {
                    tvStatus.setText("Deselect All");
                }else {
                    if (deviceLanguage.equals("ar")) {
                        tvStatus.setText(" تحديد الكل");
                    }else {
                        tvStatus.setText(" All");
                    }
                }

            }
        });
        // The box starts checked only if every club is a favourite. With flags true, true, false
        // the loop stops at the third entry and leaves it unchecked; an empty list leaves it
        // checked.
        boolean isAll = true;
        for (int i = 0; i < mArrFavorite.size(); i++) {
            if (!mArrFavorite.get(i).isFav()) {
                isAll = false;
                break;
            }
        }
        chkAll.setChecked(isAll);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem itemFilter = menu.findItem(R.id.action_filter);
        itemFilter.setVisible(false);
        MenuItem itemRefresh = menu.findItem(R.id.action_refresh);
        itemRefresh.setVisible(false);
    }

    private void initUI() {
        mSkbar = (SeekBar) view.findViewById(R.id.skbar_minute_refresh);
        mChkAutoRefresh = (CheckBox) view.findViewById(R.id.chk_auto_refresh);
        mChkGetNotification = (CheckBox) view.findViewById(R.id.chk_getNotification);
        mLblChooseFav = (LinearLayout) view.findViewById(R.id.lbl_fav_teams);
        logout = (TextView) view.findViewById(R.id.logout);
        profile = (Button) view.findViewById(R.id.profile);
        mBtnLanguage = (Button) view.findViewById(R.id.btn_language);
        layoutNotification = (LinearLayout) view.findViewById(R.id.layout_notification);
        // The favourites list starts collapsed; mLblChooseFav expands it.
        layoutNotification.setVisibility(View.GONE);
        rcvFavTeam = (RecyclerView) view.findViewById(R.id.rcl_team);
        chkAll = (CheckBox) view.findViewById(R.id.chk_all);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        layoutTime = (LinearLayout) view.findViewById(R.id.layou_time);
        imageView = (ImageView) view.findViewById(R.id.image);

        // Runs in the background and only changes whether logout and profile are visible.
        new checkunsub().execute();

        // Listeners are wired before getSettings so its setChecked and setProgress calls fire them
        // and bring visibility and labels in line with the stored values.
        initControl();
        getSettings();
    }

    private void initControl() {
        mChkAutoRefresh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutTime.setVisibility(View.VISIBLE);
                    mSkbar.setVisibility(View.VISIBLE);
                    // A stored 0 is raised to 1 before it is shown, so the label never reads "0
                    // mins".
                    if (GlobalValue.prefs.getIntValue("progressValue") == 0) {
                        GlobalValue.prefs.putIntValue("progressValue", 1);
                    }
                    tvTime.setText(GlobalValue.prefs.getIntValue("progressValue") + " mins");
                } else {
                    layoutTime.setVisibility(View.GONE);
                    mSkbar.setVisibility(View.GONE);
                    mChkAutoRefresh.setText(getActivity().getResources().getString(R.string.text_auto_refresh));
                }
                // Written on every change, including the one caused by getSettings restoring the
                // saved value.
                GlobalValue.prefs.putBooleanValue("autoRefresh", isChecked);
            }
        });

        mSkbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label is raised: at progress 0 the text reads "1 mins" while the bar
                // itself stays at 0.
                if (progress == 0) {
                    progress += 1;
                }
                tvTime.setText(progress + " mins");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The same floor applies when saving: stopping at 0 stores 1, and stopping at 5
                // stores 5. This runs only when a user lifts the thumb, so setProgress in
                // getSettings does not write here.
                if (seekBar.getProgress() == 0) {
                    GlobalValue.prefs.putIntValue("progressValue", 1);
                } else {
                    GlobalValue.prefs.putIntValue("progressValue", seekBar.getProgress());
                }
            }
        });

        // Driven by user taps and by parseFavorite's setChecked from the server status. It keeps
        // mNotificationStatus as "1" or "0" for updateSettings, and both branches collapse the
        // team list.
        mChkGetNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    mLblChooseFav.setVisibility(View.VISIBLE);
                    layoutNotification.setVisibility(View.GONE);
                    mNotificationStatus = "1";
                } else {
                    mLblChooseFav.setVisibility(View.GONE);
                    layoutNotification.setVisibility(View.GONE);
                    mNotificationStatus = "0";
                }
            }
        });

        // CompoundButton toggles its checked state before calling onClick, so mNotificationStatus
        // already holds the new value when this save runs. setChecked calls do not reach here,
        // which keeps parseFavorite from starting another save.
        mChkGetNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateSettings();
            }
        });

        mLblChooseFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the team list and swaps the arrow icon to match.
                if (layoutNotification.getVisibility() == View.GONE) {
                    layoutNotification.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_drop_up_40dp);
                } else {
                    layoutNotification.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_arrow_drop_down_40dp);
                }
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent's context only names the target class; the start itself goes through
                // this fragment's host.
                startActivity(new Intent(FacebookSdk.getApplicationContext(), customerInfo.class));
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "account" prefs pick the path. A stored username runs Unsub. A phone number
                // starting with "+965" also runs Unsub, while any other number opens the UNSUB
                // screen. With neither key present nothing happens.
                SharedPreferences session = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
                if (session.contains("username")){
                    unsubDialog = new ProgressDialog(getActivity());
                    unsubDialog.show();
                    new Unsub().execute();
                } else if (session.contains("phonenumber") ){
                    String number = session.getString("phonenumber", "");
                    if (number.startsWith("+965")){
                        unsubDialog = new ProgressDialog(getActivity());
                        unsubDialog.show();
                        new Unsub().execute();
                    } else {
                        startActivity(new Intent(getActivity(), UNSUB.class));
                    }
                }
            }
        });

        mBtnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLanguageDialog();
            }
        });
    }

    private void showLanguageDialog() {

        // A new dialog is built on each open; the radios only touch mCurrentLang until OK is
        // pressed.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_language);
        dialog.setTitle(getString(R.string.text_btn_language));

        RadioButton rbEnglish = (RadioButton) dialog.findViewById(R.id.rad_english);
        RadioButton rbChinese = (RadioButton) dialog.findViewById(R.id.rad_chinese);
        RadioButton rbGerman = (RadioButton) dialog.findViewById(R.id.rad_german);
        RadioButton rbSpanish = (RadioButton) dialog.findViewById(R.id.rad_spanish);
        RadioButton rbFrench = (RadioButton) dialog.findViewById(R.id.rad_french);
        RadioButton rbItalian = (RadioButton) dialog.findViewById(R.id.rad_italian);
        RadioButton rbRussian = (RadioButton) dialog.findViewById(R.id.rad_russian);
        RadioButton rbArabic = (RadioButton) dialog.findViewById(R.id.rad_arabic);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);

        // Preselects the radio for the stored code, and an unknown code leaves all unchecked. This
        // runs before the listeners are attached, so it does not change mCurrentLang.
        if (GlobalValue.prefs.getStringValue("language").equals("en")) {
            rbEnglish.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("zh")) {
            rbChinese.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("de")) {
            rbGerman.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("es")) {
            rbSpanish.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("fr")) {
            rbFrench.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("it")) {
            rbItalian.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("ru")) {
            rbRussian.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("ar")) {
            rbArabic.setChecked(true);
        }

        // Each radio records its code only when it becomes checked; the uncheck of the previous
        // radio is ignored.
        rbEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCurrentLang = "en";
                }
            }
        });

        rbChinese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCurrentLang = "zh";
                }
            }
        });

        rbGerman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCurrentLang = "de";
                }
            }
        });

        rbSpanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCurrentLang = "es";
                }
            }
        });

        rbFrench.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCurrentLang = "fr";
                }
            }
        });

        rbItalian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCurrentLang = "it";
                }
            }
        });

        rbRussian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCurrentLang = "ru";
                }
            }
        });

        rbArabic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCurrentLang = "ar";
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog hands onDismiss to its handler, so changeLanguage runs first and still
                // sees the new pick before the reset below.
                dialog.dismiss();
                changeLanguage();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After a cancel, or after a save has stored the pick, this sets the pending
                // choice back to the stored code, so a later OK with no change does nothing.
                if (!mCurrentLang.equals(GlobalValue.prefs.getStringValue("language"))) {
                    mCurrentLang = GlobalValue.prefs.getStringValue("language");
                }
            }
        });

        dialog.show();
    }

    private void changeLanguage() {
        // Acts only when the pick differs from the stored code: it stores it, then finishes the
        // host and starts MainActivity so every screen is rebuilt in the new language.
        if (!mCurrentLang.equals(GlobalValue.prefs.getStringValue("language"))) {
            GlobalValue.prefs.putStringValue("language", mCurrentLang);
            getActivity().finish();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);
        }
    }

    private void getSettings() {
        // Restores local values first; this fires the auto-refresh listener, which shows or hides
        // the interval controls.
        mChkAutoRefresh.setChecked(GlobalValue.prefs.getBooleanValue("autoRefresh"));
        // setProgress calls onProgressChanged, which sets the label, but not onStopTrackingTouch,
        // so the stored value is not rewritten.
        mSkbar.setProgress(GlobalValue.prefs.getIntValue("progressValue"));

        if (NetworkUtility.getInstance(getActivity()).isNetworkAvailable()) {
            getSettingsFromApi();
        } else {
            getSettingsFromLocal();
        }
    }

    private void getSettingsFromApi() {
        ModelManager.getSettings(getActivity(), new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                String response = (String) object;
                // The listener passes the reply body as a String, which parseFavorite turns into
                // the list.
                parseFavorite(response);
            }

            // On failure mArrFavorite stays as it was; on first load it stays null and saving
            // stays off.
            @Override
            public void onError() {

            }
        });
    }

    private void getSettingsFromLocal() {
        // The cached reply is looked up by this address with GlobalValue.leagueId appended; a null
        // result leaves the screen at its defaults.
        String url = "https://backend.example/multileagues/backend/web/index.php/api/showDeviceSetting" + GlobalValue.leagueId;
        APIObj apiObj = DatabaseUtility.getResultFromApi(getActivity(), url);
        if (apiObj != null) {
            parseFavorite(apiObj.getmResult());
        }
    }

    /**
     * Waits one second, then checks again every second until GlobalValue.arrRankClubs is set. Each
     * club is marked as a favourite if its id is in the parsed list: clubs with ids 3, 7, 9 and
     * favourites ["9"] give flags false, false, true.
     */
    private void parseFavorite(final String response) {
        // This catch covers only the scheduling; the runnable runs later on the handler's looper,
        // outside this try.
        try {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (GlobalValue.arrRankClubs != null) {
                        // The same list instance is reused, so adapters that already hold it see
                        // the new contents.
                        if (mArrFavorite == null) {
                            mArrFavorite = new ArrayList<FavoriteObj>();
                        } else {
                            mArrFavorite.clear();
                        }

                        mSettingObj = ParserUtils.parseSettings(response);

                        // A null parse result leaves the list cleared and the checkbox and adapter
                        // as they were.
                        if (mSettingObj != null) {
                            for (int i = 0; i < GlobalValue.arrRankClubs.size(); i++) {
                                boolean isFav = false;

                                if (mSettingObj.getFavTeams() != null) {
                                    for (int j = 0; j < mSettingObj.getFavTeams().size(); j++) {
                                        if (mSettingObj.getFavTeams().get(j).equals(GlobalValue.arrRankClubs.get(i).getmId())) {
                                            isFav = true;
                                            break;
                                        }
                                    }
                                }

                                mArrFavorite.add(new FavoriteObj(GlobalValue.arrRankClubs.get(i).getmId(), GlobalValue.arrRankClubs.get(i).getmNameClubs(), isFav));
                            }

                            // setChecked fires the notification listener, which sets
                            // mNotificationStatus, but not its click listener, so no save is sent
                            // back.
                            mChkGetNotification.setChecked(mSettingObj.getStatus().equals("1"));
                            // Each successful parse builds a fresh adapter and rebinds the
                            // select-all box.
                            initData();
                        }
                    } else {
                        // Clubs not loaded yet, retry later
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A dialog version of the team list. Its local chkAll shadows the field, and its adapter edits
     * the same mArrFavorite, so OK saves whatever was toggled here.
     */
    private void showFavDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_favourite_teams);
        dialog.setTitle(getString(R.string.select_fav_teams));

        final CheckBox chkAll = (CheckBox) dialog.findViewById(R.id.chk_all);
        RecyclerView rcvUserTeams = (RecyclerView) dialog.findViewById(R.id.rcl_team);
        rcvUserTeams.setHasFixedSize(true);
        rcvUserTeams.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        FavTeamAdapter adapter = new FavTeamAdapter(getActivity(), mArrFavorite, chkAll);
        rcvUserTeams.setAdapter(adapter);
        chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // This label is written to the page's tvStatus, using string resources rather
                    // than the deviceLanguage check.
                    tvStatus.setText(getString(R.string.deselect_all));
                } else {
                    tvStatus.setText(getString(R.string.text_all));
                }
            }
        });

        chkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkAll.isChecked()) {
                    for (int i = 0; i < mArrFavorite.size(); i++) {
                        mArrFavorite.get(i).setIsFav(true);
                    }
                } else {
                    for (int i = 0; i < mArrFavorite.size(); i++) {
                        mArrFavorite.get(i).setIsFav(false);
                    }
                }
                favTeamAdapter.notifyDataSetChanged();
            }
        });

        boolean isAll = true;
        for (int i = 0; i < mArrFavorite.size(); i++) {
            if (!mArrFavorite.get(i).isFav()) {
                isAll = false;
                break;
            }
        }

        chkAll.setChecked(isAll);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, then the edited list is sent.
                updateSettings();
            }
        });

        dialog.show();
    }

    private void updateSettings() {
        // Nothing to save until the favourites list is built from the server's settings.
        if (mArrFavorite == null) {
            return;
        }
        if (NetworkUtility.getInstance(getActivity()).isNetworkAvailable()) {
            // Joins the selected ids with commas, and j keeps a comma off the first one. Ids 4, 9,
            // 12 with 9 unselected give "4,12"; with none selected an empty string is sent.
            String fav = "";
            int j = 0;

            for (int i = 0; i < mArrFavorite.size(); i++) {
                if (mArrFavorite.get(i).isFav()) {
                    j++;
                    if (j == 1) {
                        fav += mArrFavorite.get(i).getId();
                    } else {
                        fav += "," + mArrFavorite.get(i).getId();
                    }
                }
            }

            // Sends the status and the id list; the reply is parsed as settings, which rebuilds
            // the list and the checkbox.
            ModelManager.updateSettings(getActivity(), mNotificationStatus, fav, new ModelManagerListener() {
                @Override
                public void onSuccess(Object object) {
                    String response = (String) object;
                    Log.e(TAG, "Update: " + response);
                    parseFavorite(response);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the account's username, or else its phone number, with a language code. On success 1
     * it clears the whole "account" file and opens the password screen for username accounts or
     * Login for phone accounts; on any other code it shows an error toast.
     */
    class Unsub extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {
            HashMap<String, String> params = new HashMap<>();
            SharedPreferences session = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
            if (session.contains("username")){
                String username = session.getString("username", "");
                // Both branches send the same fixed first field and language; only the identity
                // field differs, "username" or "phonen".
                params.put("mvkfdl", "YOUR_API_KEY");
                params.put("username", username);
                if (deviceLanguage.equals("ar")){
                    params.put("lang", "ar");
                } else {
                    params.put("lang", "en");
                }
            }else {
                String phone = session.getString("phonenumber", "");
                params.put("mvkfdl", "YOUR_API_KEY");
                params.put("phonen", phone);
                if (deviceLanguage.equals("ar")){
                    params.put("lang", "ar");
                } else {
                    params.put("lang", "en");
                }
            }

            JSONParser jsonParser = new JSONParser();
            // A null reply makes the getInt call below throw, which the catch records so
            // onPostExecute shows the error.
            JSONObject json = jsonParser.makeHttpRequest("https://www.sports-app.example/he/egypt/unsub2.php", "POST", params);
            try {
                int success = json.getInt("success");
                String message = json.getString("message");
                if (success == 1) {
                    // Read before clear, because clear removes the key that decides which screen
                    // to open.
                    boolean hasUsername = session.contains("username");
                    session.edit().clear().apply();
                    if (hasUsername){
                        Intent intent = new Intent(FacebookSdk.getApplicationContext(), password.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(FacebookSdk.getApplicationContext(), Login.class);
                        startActivity(intent);

                    }
                } else {
                    // Toasts need the main thread, and doInBackground runs off it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });
                }
            } catch (Exception e) {
                // Kept so onPostExecute, which runs on the main thread, can show the error.
                exception = e;
                Log.wtf("IntentError", e);
            }
            return "";
        }

        /** Closes the dialog; a failed request (no reply or no success key) shows the error. */
        @Override
        protected void onPostExecute(String s) {
            unsubDialog.dismiss();
            if (exception != null) {
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts only the stored phone number. Success 1 finishes the host, opens Login and toasts; 0
     * finishes the host and toasts; other codes do nothing.
     */
    class Unsubscribe extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {
            SharedPreferences session = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
            String mobilenumber = session.getString("phonenumber", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("phonen", mobilenumber);

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest("https://www.sports-app.example/he/egypt/app_unsubscribe.php", "POST", params);
            try {
                int success = json.getInt("success");
                String message = json.getString("message");
                if (success == 1) {
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "Unsbscribe success", Toast.LENGTH_LONG).show();
                } else if (success == 0) {
                    getActivity().finish();
                    Toast.makeText(getActivity(), "please Try agian", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.wtf("IntentError", e);
            }
            return "";
        }
    }

    /**
     * Posts only a language code and sets visibility from the reply. "unsub" equal to 1 hides
     * logout and anything else shows it; a message of "success" hides profile and anything else
     * shows it. Missing keys or no reply are logged and leave both views unchanged.
     */
    class checkunsub extends AsyncTask<String, String, String> {

        private Exception exception;

        protected String doInBackground(String... urls) {
            HashMap<String, String> params = new HashMap<>();
            if (deviceLanguage.equals("ar")){
                params.put("lang", "ar");
            } else {
                params.put("lang", "en");
            }

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest("https://www.sports-app.example/he/egypt/checkunsub.php", "POST", params);
            try {
                int unsub = json.getInt("unsub");
                final String message = json.getString("message");

                if (unsub == 1) {
                    // View changes are posted to the main thread because this runs on a background
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            logout = (TextView) view.findViewById(R.id.logout);
                            logout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            logout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                profile = (Button) view.findViewById(R.id.profile);
                if (message.equals("success")){
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            profile.setVisibility(View.GONE);
                        }
                    });
                }else {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            profile.setVisibility(View.VISIBLE);
                        }
                    });
                }


            } catch (Exception e) {
                Log.wtf("IntentError", e);
            }
            return "";
        }
    }
}
