/*
 * Shows a time-settings submenu with two rows that share the same header and differ only by
 * description. A tapped position goes to openSection, which opens either ChangeTimeProgram or
 * ChangeTimeProgramItem.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class SettingTime extends BaseActivity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> desc = new ArrayList<>();

		// Both rows use the same header, so only the descriptions tell them apart.
		keys.add(getResources().getString(R.string.setting_header3));
		keys.add(getResources().getString(R.string.setting_header3));

		desc.add(getResources().getString(R.string.setting_desc3));
		desc.add(getResources().getString(R.string.setting_desc4));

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

	public void openSection(int position) {
		switch (position) {
			case 0:
				openActivity(ChangeTimeProgram.class);
				break;
			case 1:
				openActivity(ChangeTimeProgramItem.class);
				break;
			// With two rows a click gives only position 0 or 1; default opens the same screen as
			// row 0.
			default:
				openActivity(ChangeTimeProgram.class);
				break;
		}
	}
}
