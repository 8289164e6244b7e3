/*
 * Shows the detail screen for one TV program, reading the channel search name, program name and
 * start time (epoch milliseconds) from the intent extras. It looks up the channel in the default
 * Realm, shows the channel name, logo and trimmed program title, and tints the header and buttons
 * with the app's primary color. The list button opens DialogListProgramsActivity with the program
 * name after a 400 ms delay. The remember button saves a ReminderObj only if the program starts
 * later than the lead time read from preferences and no reminder with the same channel and start
 * exists. The Realm opened in onCreate stays open until onDestroy, because the click listeners
 * still read the channel found through it.
 */
package com.telvatia.mirtv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.ReminderObj;
import com.telvatia.mirtv.utils.ImageLoader;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class ProgramItemActivity extends Activity {



	/**
	 * Set from the intent in onCreate and read later by showProgramName and by both click
	 * listeners.
	 */
	String programName;
	/**
	 * Opened in onCreate and closed only in onDestroy; the channel found through it is read in the
	 * remember listener, so this Realm must outlive every click.
	 */
	private Realm realm;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_item);

		int colorTitle = MirTvApp.getPreferences().getPrimaryColor();

		FrameLayout frameLayoutTitle = (FrameLayout) findViewById(R.id.framelayout_title);
		frameLayoutTitle.setBackgroundColor(colorTitle);

		final String channelName = getIntent().getStringExtra("channelName");

		programName = getIntent().getStringExtra("programName");

		// A missing extra gives 0, which is in the past, so the remember button then reports that
		// the program has already started.
		final long programStart = getIntent().getLongExtra("programStart",0);

		realm = Realm.getDefaultInstance();


		// Null when no channel has a matching searchName or the extra is missing; showChannel and
		// the remember listener both check for this.
		final ChannelItem channel = realm.where(ChannelItem.class).equalTo("searchName", channelName).findFirst();

		Log.e("prog",programName);

		showChannel(channel);

		showProgramName();


		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		FancyButton btnList = (FancyButton) findViewById(R.id.btn_list);
		btnList.setBorderColor(colorTitle);
		// A factor of 0.8 darkens each channel, e.g. a red of 200 becomes 160, for the focused
		// state.
		btnList.setFocusBackgroundColor(scaleColor(colorTitle,0.8f));
		btnList.setIconResource(AppCompatResources.getDrawable(this, R.drawable.list));


		btnList.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View view) {
				Log.e("click", "click");
				// open the program list after a short delay
				new Handler().postDelayed(new Runnable() {
					@Override public void run() {
						Intent intent = new Intent(view.getContext(), DialogListProgramsActivity.class);
						intent.putExtra("programName", programName);
						view.getContext().startActivity(intent);
					}
				}, 400);

			}
		});



		FancyButton btnRemember = (FancyButton) findViewById(R.id.btn_remember);
		btnRemember.setBorderColor(colorTitle);
		btnRemember.setFocusBackgroundColor(scaleColor(colorTitle,0.8f));

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		String key = getString(R.string.key_notifications_new_message_ringtone);
		String sound = preferences.getString(key, "");
		Log.e("sound",sound);

		final int minutes = getReminderLeadMinutes(preferences);
		// Computed in int arithmetic and then widened to long; the default of 10 minutes gives
		// 600000 ms.
		final long leadTimeMillis = minutes * 60 * 1000;

		btnRemember.setIconResource(AppCompatResources.getDrawable(this, R.drawable.alarm));
		btnRemember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No stored channel to name in a reminder, as showChannel shows none.
				if (channel == null) return;

				// Example: with a 10-minute lead and a start 25 minutes away, the difference of
				// 1500000 ms exceeds 600000, so the reminder is built with status 0, which
				// RemindListActivity shows as pending.
				if (programStart - System.currentTimeMillis() > leadTimeMillis) {
					ReminderObj reminderObj = new ReminderObj();
					reminderObj.setChannelName(channel.getName());
					reminderObj.setStart(programStart);
					reminderObj.setProgram(programName);
					reminderObj.setImg(channel.getImg());
					reminderObj.setStatus(0);

					// A duplicate shows a notice and nothing is saved, so pressing twice stores
					// only one reminder.
					if(containsReminder(reminderObj)){
						showMessage("Программа " + programName +" на канале " + channel.getName() + " уже присутствует в напоминаниях.");
					}else{
						reminderObj.save();
						showMessage("Программа " + programName +" на канале " + channel.getName() + " добавлена в напоминания.");
					}

				} else if (programStart - System.currentTimeMillis() < 0) {

					showMessage("Программа уже идет, нет смысла добавлять в напоминания.");

				} else if (programStart - System.currentTimeMillis() < leadTimeMillis) {

					// Integer division truncates, so 9.5 minutes left is reported as 9.
					long minutesLeft = (programStart - System.currentTimeMillis()) / (60 * 1000);
					showMessage("программа начнется через " + minutesLeft + " минут, указаное время за которое мы должны Вас предупредить " + minutes + ". Программа не добавлена в напоминания.");
				}

			}
		});



	}

	/**
	 * Treats two reminders as the same when their channel names match ignoring case and their
	 * start times are equal; the program name is not compared. Every stored reminder is loaded and
	 * scanned linearly.
	 */
	private boolean containsReminder(ReminderObj reminderObj) {

		List<ReminderObj> list = queryAll(ReminderObj.class);
		for(int i = 0; i < list.size(); i++)
		{
			if(list.get(i).getChannelName().equalsIgnoreCase(reminderObj.getChannelName()) && list.get(i).getStart() == reminderObj.getStart())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Opens a separate Realm, copies the results into unmanaged objects with copyFromRealm, and
	 * closes that Realm, so the returned list stays readable after the close.
	 */
	public <T extends RealmModel> List<T> queryAll(Class<T> clazz) {
		Realm realm = Realm.getDefaultInstance();
		List<T> list = realm.copyFromRealm(realm.where(clazz).findAll());
		realm.close();
		return list;
	}

	/**
	 * Keeps alpha, multiplies red, green and blue by factor, and clamps them at 255 so a factor
	 * above 1 cannot overflow a channel.
	 */
	public int scaleColor(int color, float factor) {
		int a = Color.alpha(color);
		int r = Math.round(Color.red(color) * factor);
		int g = Math.round(Color.green(color) * factor);
		int b = Math.round(Color.blue(color) * factor);
		return Color.argb(a, Math.min(r,255), Math.min(g,255), Math.min(b,255));
	}

	/**
	 * Falls back to 10 minutes when the preference is absent or empty; a non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private int getReminderLeadMinutes(SharedPreferences preferences) {
		String storedMinutes = preferences.getString(getString(R.string.key_change_time_remember), "10");
		return !TextUtils.isEmpty(storedMinutes) ? Integer.parseInt(storedMinutes) : 10;
	}


	/**
	 * The OK button has no listener, so it only dismisses the dialog.
	 */
	public void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
		builder.setMessage(message);  // сообщение
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	private void showProgramName() {
		TextView tvProgramName = (TextView) findViewById(R.id.program_name);
		bindText(tvProgramName, programName);
	}

	/**
	 * With a null channel the name and logo views keep whatever the layout gives them.
	 */
	private void showChannel(ChannelItem channel) {
		TextView channelNameView = (TextView) findViewById(R.id.channel_name);
		ImageView channelLogoView = (ImageView) findViewById(R.id.logo);
		if (channel != null) {
			channelNameView.setText(channel.getName());
			ImageLoader.loadChannelLogo(channel, channelLogoView);
		}

	}

	/**
	 * A null text leaves the view untouched, including its layout visibility; otherwise the text
	 * is trimmed and the view is made visible.
	 */
	private void bindText(TextView textView, String text) {
		if (text != null) {
			textView.setText(text.trim());
			textView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		realm.close();
	}
}
