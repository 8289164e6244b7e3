package com.telvatia.mirtv;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.e;

/**
 * A PreferenceActivity which implements and proxies the necessary calls to be used with AppCompat.
 */
public abstract class DelegatePreferenceActivity extends PreferenceActivity {

    /**
     * Created on first use by getDelegate, and only one per activity.
     */
    private e delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These calls precede super.onCreate because PreferenceActivity sets its layout through
        // setContentView, which this class routes to the delegate.
        getDelegate().h();
        getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().b(savedInstanceState);
    }

    public androidx.appcompat.app.a_2 getSupportActionBar() {
        return getDelegate().a();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().b();
    }

    /**
     * The content-view, menu-inflater and invalidateOptionsMenu overrides skip super entirely and
     * go only to the delegate.
     */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().c(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().a(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().e();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().a(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().a(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().d();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().g();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().f();
    }

    /**
     * The lazy creation lets any override run before onCreate without a null delegate.
     */
    private e getDelegate() {
        if (delegate == null) {
            delegate = e.a(this, null);
        }
        return delegate;
    }
}
