package com.telvatia.mirtv;

import android.os.Bundle;

/**
 * Shows the privacy policy; accepting it unblocks adding and opening channels.
 */
public class PolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        setupToolbar(getString(R.string.policy_title), false);
        findViewById(R.id.policy_accept).setOnClickListener(v -> {
            MirTvApp.getPreferences().setPolicyAccepted(true);
            finish();
        });
    }
}
