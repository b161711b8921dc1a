package com.calrizo.syvalia.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    /**
     * True when the activity is entered from the splash screen: the camera list is shown from the
     * cache before the server is asked.
     */
    private boolean mSkipServerSync;

    private TextView mStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkipServerSync = getIntent().getBooleanExtra("skip_server_syn", false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mStatusView = new TextView(this);
        mStatusView.setText(mSkipServerSync ? "Cameras (from cache)" : "Cameras");
        root.addView(mStatusView);
        setContentView(root);
    }
}
