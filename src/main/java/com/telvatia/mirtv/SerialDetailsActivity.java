/*
 * Sets up the detail screen for one serial, with a translucent status bar and a toolbar that has a
 * blank title and an up arrow. It reads the serial id (0 when the extra is missing) and the
 * ORIGINAL_NAME extra, then wires an ActorRepository and a SerialDetailBinder built on an
 * ActivityViewHolder into a SerialDetailsPresenter. The presenter receives the activity's create
 * and destroy calls.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.telvatia.mirtv.presenter.SerialDetailsPresenter;
import com.telvatia.mirtv.network.ActorRepository;
import com.telvatia.mirtv.serial.SerialDetailBinder;
import com.telvatia.mirtv.views.ActivityViewHolder;

public class SerialDetailsActivity extends BaseActivity {


	private SerialDetailsPresenter presenter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_details);

		setTranslucentStatusBar(true);
		Toolbar toolbar = findViewById(R.id.toolbar);
		ProgressBar progressBar = findViewById(R.id.progressBar);

		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			// A single space rather than an empty title, so the toolbar shows no text.
			getSupportActionBar().setTitle(" ");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		int serialId = getIntent().getIntExtra("serial_id",0);
		String originalName = getIntent().getStringExtra("ORIGINAL_NAME");

		ActorRepository serialRepository = new ActorRepository();

		ActivityViewHolder activityViewHolder = new ActivityViewHolder(this, getSupportFragmentManager(), progressBar);

		SerialDetailBinder binder = new SerialDetailBinder(this, activityViewHolder);

		presenter = new SerialDetailsPresenter(serialRepository, binder);
		// Id and original name are set before presenter.onCreate so the presenter has them when it
		// starts.
		presenter.setSerialId(serialId);
		presenter.setOriginalName(originalName);
		presenter.onCreate(this, savedInstanceState);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Lets the presenter release what it holds once the activity itself has been destroyed.
		presenter.onDestroy();
	}



}
