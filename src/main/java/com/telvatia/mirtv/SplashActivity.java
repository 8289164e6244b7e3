/*
 * Shows the splash layout and hands startup to SplashPresenter, built with a new ChannelRepository
 * and null as its second argument; onDestroy forwards to the presenter before the activity's own
 * teardown.
 */
package com.telvatia.mirtv;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvatia.mirtv.network.ChannelRepository;
import com.telvatia.mirtv.presenter.SplashPresenter;

/**
 * Launcher: refreshes the stored channels through SplashPresenter, which then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter = new SplashPresenter(new ChannelRepository(), null);
        presenter.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
