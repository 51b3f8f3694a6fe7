package com.quanobex.multileagues.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.adapters.TabsMainAdapter;
import com.quanobex.multileagues.configs.FruitySharedPreferences;
import com.quanobex.multileagues.configs.GlobalValue;

import java.util.Locale;

/**
 * The main screen: the tabs Rank, Schedule, News and Settings in a ViewPager under a TabLayout.
 * The fragments bring their own options menu (menu_main). The language stored in the app's prefs
 * ("language") is applied to the resources first; a "contextmsg" extra is shown as a toast.
 */
public class MainActivity extends AppCompatActivity {

    private ViewPager pager;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStoredLanguage();
        setContentView(R.layout.activity_main);

        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        pager.setAdapter(new TabsMainAdapter(getSupportFragmentManager(), this));
        tabs.setupWithViewPager(pager);

        String message = getIntent().getStringExtra("contextmsg");
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the stored language code ("en", "ar", ...) as the resources' locale; nothing changes
     * while none is stored.
     */
    @SuppressWarnings("deprecation")
    private void applyStoredLanguage() {
        if (GlobalValue.prefs == null) {
            GlobalValue.prefs = new FruitySharedPreferences(this);
        }
        String language = GlobalValue.prefs.getStringValue("language");
        if (language.isEmpty()) {
            return;
        }
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
