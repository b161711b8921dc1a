/*
 * Chooses at each start between a migration screen and the main activity, so the migration screen
 * appears at most once per day. The last display time is kept in the app-wide config under one
 * key. It is read in onStart and rewritten whenever the migration screen is shown. On the
 * migration screen, the skip label opens the main activity and the app icon opens a store listing.
 * Both actions close this splash activity.
 */
package com.obbefen.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbebex.HubbleApplication;
import com.jalbebex.SecureConfig;
import com.hubbleconnected.camera.R;
import com.calrizo.syvalia.ui.MainActivity;
import com.util.SettingsPrefUtils;

public class SplashScreen extends AppCompatActivity {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, small enough to compute in int
     * before widening to long.
     */
    private static final long TIME_TO_DISPLAY_MIGRATION = 24 * 60 * 60 * 1000;
    private SecureConfig settings = HubbleApplication.AppConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsPrefUtils.SHOULD_READ_SETTINGS = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing key gives -1, so on first launch the difference is about the current epoch
        // time and the migration branch runs.
        long lastTimeMigrationDisplay = settings.getLong("migration_screen_time", -1L);
        if (System.currentTimeMillis() - lastTimeMigrationDisplay > TIME_TO_DISPLAY_MIGRATION) {
            startMigrationActivity();
            // Saved only on this branch, so any start within the next 24 hours goes straight to
            // the main activity.
            settings.putLong("migration_screen_time", System.currentTimeMillis());
        } else {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        setContentView(R.layout.bb_is_first_screen);
        Intent entry = new Intent(SplashScreen.this, MainActivity.class);
        entry.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        entry.putExtra("skip_server_syn", true);
        startActivity(entry);
        finish();
    }

    private void startMigrationActivity() {
        setContentView(R.layout.migration_app);
        TextView skipBtn = (TextView) findViewById(R.id.migration_skip_tv);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent entry = new Intent(SplashScreen.this, MainActivity.class);
                entry.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                entry.putExtra("skip_server_syn", true);
                startActivity(entry);
                finish();
            }
        });

        ImageView migrationAppIcon = (ImageView) findViewById(R.id.migration_moto_app_icon);
        migrationAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.syvalia"));
                startActivity(intent);
                finish();
            }
        });

        TextView migrationInstallTv = (TextView) findViewById(R.id.migration_install_tv);
        // Lets link spans inside the install text respond to taps.
        migrationInstallTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
