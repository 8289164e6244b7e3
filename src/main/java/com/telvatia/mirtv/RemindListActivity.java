/*
 * Lists every stored reminder in a RecyclerView, sorted by ascending start time and scrolled to
 * the first one still pending (status 0). An anonymous ItemAdapter inflates reminder_item rows
 * into PaymentHolder and fills in the logo, time, date, program name and a pending or done label.
 * Each row's button waits 400 ms and then asks for confirmation. Confirming deletes the stored
 * reminder, removes it from the adapter's list and redraws the whole list.
 */
package com.telvatia.mirtv;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.PaymentHolder;
import com.telvatia.mirtv.retrofit.ReminderObj;
import com.telvatia.mirtv.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RemindListActivity extends BaseActivity {
	/**
	 * Kept as a field so the delete dialog can reach the adapter and refresh it after removing an
	 * item.
	 */
	private RecyclerView recyclerView		;

	/**
	 * Both formatters render the same start instant, one as time and one as date, in the device's
	 * default time zone.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_reminder);
		setupToolbar(getResources().getString(R.string.title_list_remind_program), true);

		List<ReminderObj> reminders = queryAll(ReminderObj.class);

		// Sorting must happen before the adapter is created, so that the index found by
		// indexOfFirstPending matches the row shown on screen.
		Collections.sort(reminders, new StartTimeComparator());

		Log.e("size size",""+reminders.size());


		this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(createAdapter(reminders));
		scrollToCurrent(layoutManager, reminders);
	}

	/**
	 * An empty list is skipped because indexOfFirstPending would return -1 for it.
	 */
	private void scrollToCurrent(LinearLayoutManager layoutManager, List<ReminderObj> reminders) {
		if (reminders.size() > 0) {
			int index = indexOfFirstPending(reminders);
			layoutManager.scrollToPosition(index);
		}
	}


	/**
	 * Returns the first index with status 0, or the last index when none is pending. Example:
	 * statuses [1, 1, 0, 0] give 2, and [1, 1] gives 1.
	 */
	private int indexOfFirstPending(List<ReminderObj> reminderObjs) {
		int count = reminderObjs.size();
		for (int i = 0; i < count; i++) {
			ReminderObj reminder = reminderObjs.get(i);
			if (reminder.getStatus() == 0) {
				return i;
			}
		}
		return count - 1;
	}


	private ItemAdapter createAdapter(List<ReminderObj> reminders) {
		return new ItemAdapter(reminders) {
			@Override public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
				bindReminder((PaymentHolder) holder, (ReminderObj) item, position);
			}

			@Override public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
				return inflateReminder(parent);
			}

			public PaymentHolder inflateReminder(ViewGroup parent) {
				View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.reminder_item, parent, false);
				return new PaymentHolder(view);
			}


			// The reminder is captured as final for each bind, so the delete listener always acts
			// on the item bound to this row.
			public void bindReminder(PaymentHolder holder, final ReminderObj reminder, int position) {


				ImageLoader.loadImageSized(ImageLoader.buildGifUrl(reminder.getImg()), holder.image, R.drawable.defoult_logo);

				holder.amount.setText(timeFormat.format(reminder.getStart()));
				holder.date.setText(dateFormat.format(reminder.getStart()));

				holder.title.setText(reminder.getProgram());

				Log.e("program",reminder.getProgram());

				if(reminder.getStatus() == 0 ){

					holder.status.setText("ожидается");
				}else{

					holder.status.setText("выполнен");
				}

				holder.statusButton.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(final View view) {
						// ask for confirmation after a short delay
						new Handler().postDelayed(new Runnable() {
							@Override public void run() {

								AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(),R.style.AppCompatAlertDialogStyle);

								builder.setTitle("Внимание!");
								builder.setMessage("Вы действительно хотите удалить " + reminder.getProgram()
									+" из списка напоминаний?");
								builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The stored record is deleted first, then the same object
										// is removed from the adapter's list, and
										// notifyDataSetChanged redraws every row.
										reminder.delete();

										((ItemAdapter) recyclerView.getAdapter()).getItems().remove(reminder);
										recyclerView.getAdapter().notifyDataSetChanged();

									}
								});

								builder.setNegativeButton("Отмена",null);
								builder.show();

							}
						}, 400);

					}

				});

				Log.e("item",reminder.toString());
				Log.e("onBindData","onBindData");


			}
		};

	}

	/**
	 * The toolbar's home arrow behaves like the back button.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns -1, 0 or 1 from explicit comparisons rather than subtracting the long start times,
	 * which could overflow when cast to an int result.
	 */
	private class StartTimeComparator implements Comparator {
		@Override public int compare(Object lhs, Object rhs) {
			return compareStart((ReminderObj) lhs, (ReminderObj) rhs);
		}

		public int compareStart(ReminderObj lhs, ReminderObj rhs) {
			if (lhs.getStart() > rhs.getStart()) {
				return 1;
			} else if (lhs.getStart() < rhs.getStart()) {
				return -1;
			}
			return 0;
		}
	}

}
