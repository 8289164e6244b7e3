/*
 * Shows the top settings menu as a ListView of three rows, each with a header and a description
 * from string resources. A tapped row's position goes to openSection, which opens the matching
 * settings screen.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// Parallel lists: index i of keys and of desc form row i, and this order must match the
		// positions in openSection.
		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> desc = new ArrayList<>();

		keys.add(getResources().getString(R.string.setting_header1));
		keys.add(getResources().getString(R.string.setting_header2));
		keys.add(getResources().getString(R.string.setting_header4));

		desc.add(getResources().getString(R.string.setting_desc1));
		desc.add(getResources().getString(R.string.setting_desc2));
		desc.add(getResources().getString(R.string.setting_desc5));

		ListView listView = (ListView) findViewById(R.id.list_setting);
		listView.setAdapter(new SettingsAdapter(this,keys,desc));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				openSection(position);
			}
		});


	}

	/**
	 * Position 0 opens time settings and position 1 opens reminder lead time; the third row
	 * (position 2) falls through to default.
	 */
	public void openSection(int position) {
		switch (position) {
			case 0:
				openActivity(SettingTime.class);
				break;
			case 1:
				openActivity(ChangeTimeRemember.class);
				break;
			default:
				openActivity(ChangeTimeProgram.class);
				break;
		}
	}
}
