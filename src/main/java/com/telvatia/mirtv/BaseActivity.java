/*
 * Gives each screen a toolbar tinted with the stored theme colour, a shared options menu, slide
 * transitions and helpers over the default Realm. The realm field belongs to the screen from
 * openRealm until onDestroy closes it. queryAll and queryAllSorted instead open and close their
 * own instance and return detached copies. getSortedChannels, filterOutBoxed and replaceChannels
 * chain together: rows load with box false, rows whose box then becomes true are dropped, and
 * replaceChannels keeps the rest.
 */
package com.telvatia.mirtv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.telvatia.mirtv.activities.reminder.ChangeReminderActivity;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.utils.ChannelHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;
import io.realm.RealmModel;
import rx.Observable;

/**
 * Common base of the app's screens: toolbar, help and navigation menu, and Realm helpers.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The screen's Realm, null until openRealm runs; a Realm instance is bound to the thread that
     * opened it, so use it only on the thread that called openRealm.
     */
    protected Realm realm;

    /**
     * Needs a layout with R.id.toolbar already set by setContentView, or findViewById returns
     * null. setSupportActionBar must come before getSupportActionBar, which is null until an
     * action bar exists.
     */
    protected void setupToolbar(String title, boolean showUp) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MirTvApp.getPreferences().getPrimaryColor());
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showUp);
    }

    protected void configureSearchView(SearchView searchView) {
    }

    /**
     * The screen's help text; null hides the help item.
     */
    String getHelpMessage() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The subclass must inflate its menu before calling this, or the help item is not found; a
        // menu without that item is left alone.
        MenuItem help = menu.findItem(R.id.action_help);
        if (help != null) help.setVisible(getHelpMessage() != null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, help shows getHelpMessage in a dialog, and each other known id
        // starts its screen; those cases return true. Any other id returns whatever the superclass
        // decides.
        int id = item.getItemId();
        if (id == android.R.id.home) finish();
        else if (id == R.id.action_help)
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setMessage(getHelpMessage())
                    .setPositiveButton("OK", null).show();
        else if (id == R.id.action_settings) openActivity(SettingActivity.class);
        else if (id == R.id.action_preferences) openActivity(PreferencesActivity.class);
        else if (id == R.id.action_reminders) openActivity(RemindListActivity.class);
        else if (id == R.id.action_reminder_provider) openActivity(ChangeReminderActivity.class);
        else if (id == R.id.action_delete_channels) openActivity(DeleteChannelActivity.class);
        else if (id == R.id.action_movies) openActivity(MoviesActivity.class);
        else return super.onOptionsItemSelected(item);
        return true;
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The incoming screen slides up while the outgoing one stays. Call it right after
     * startActivity, since overridePendingTransition only affects the transition just requested.
     */
    protected void enterFromBottom() {
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
    }

    protected void exitToBottom() {
        overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom);
    }

    protected void setTranslucentStatusBar(boolean translucent) {
        if (translucent) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void openRealm() {
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onDestroy() {
        if (realm != null) realm.close();
        super.onDestroy();
    }

    /**
     * Detached, mutable copies of every stored row of the class.
     */
    protected <T extends RealmModel> List<T> queryAll(Class<T> c) {
        // A separate instance lets this work whether or not openRealm ran. copyFromRealm detaches
        // the rows, so they survive db.close and can be edited outside a transaction. The
        // ArrayList wrap makes the list mutable, and an empty table gives an empty list.
        Realm db = Realm.getDefaultInstance();
        List<T> result = new ArrayList<>(db.copyFromRealm(db.where(c).findAll()));
        db.close();
        return result;
    }

    /**
     * Detached, mutable copies of every stored row of the class, ascending by field.
     */
    protected <T extends RealmModel> List<T> queryAllSorted(Class<T> c, String field) {
        Realm db = Realm.getDefaultInstance();
        List<T> result = new ArrayList<>(db.copyFromRealm(db.where(c).findAll().sort(field)));
        db.close();
        return result;
    }

    /**
     * Same rule as BaseFragment.getColumnCount: columns about 130 dp wide.
     */
    protected int calculateColumnCount(Context context) {
        // Screen width in dp divided by 130, rounded to nearest: 1080 px at density 3.0 is 360 dp,
        // and 360 / 130 = 2.77, plus 0.5 gives 3.27, so 3 columns. Widths under 65 dp give 0.
        return (int) (context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density / 130.0F + 0.5);
    }

    protected void finishAfterDelay(long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, ms);
    }

    /**
     * Stored channels by position, each unmarked so that its row starts ticked.
     */
    protected List<ChannelItem> getSortedChannels() {
        // The rows are detached copies, so setBox changes them in memory only and the stored
        // channels keep their own box value.
        List<ChannelItem> channels = queryAllSorted(ChannelItem.class, "position");
        for (ChannelItem channel : channels) channel.setBox(false);
        return channels;
    }

    protected List<ChannelItem> filterOutBoxed(List<ChannelItem> channels) {
        List<ChannelItem> kept = new ArrayList<>();
        for (ChannelItem channel : channels) if (!channel.getBox()) kept.add(channel);
        return kept;
    }

    /**
     * Removes every stored channel not in keep, with its programs, and renumbers the positions.
     */
    protected Observable<Boolean> replaceChannels(List<ChannelItem> keep) {
        // Channels match on searchName. Deletion happens when the method is called, not on
        // subscribe, and the returned Observable only reports true afterwards.
        Set<String> kept = new HashSet<>();
        for (ChannelItem channel : keep) kept.add(channel.getSearchName());
        for (ChannelItem channel : queryAll(ChannelItem.class)) {
            if (!kept.contains(channel.getSearchName())) {
                ChannelHelper.deleteWhere(ChannelItem.class, "searchName", channel.getSearchName());
                // Programs are matched by the channel's display name, not its searchName.
                ChannelHelper.deleteWhere(Program.class, "nameChannel", channel.getName());
            }
        }
        ChannelHelper.resetPositions();
        return Observable.just(true);
    }
}
