/*
 * Lists the installed apps that have a launch intent, shown through ApplicationAdapter with the
 * move_row layout. Tapping a row opens Android's application details settings page for that app
 * through a "package:" URI. The adapter is kept in a field so that the click handler can map the
 * tapped position back to its ApplicationInfo.
 */
package com.dorvaren.boutassdev;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * App list whose rows open Android's settings page of the app, where Android moves it between
 * internal storage and the SD card.
 */
public class move extends ListActivity {
	private ApplicationAdapter listadaptor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before any content view exists, and setListAdapter
		// creates the ListActivity's list view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PackageManager packageManager = getPackageManager();
		List<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
		// An app is kept only when getLaunchIntentForPackage returns non-null, so packages with no
		// launcher entry never appear.
		for (ApplicationInfo info : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
			if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
				applist.add(info);
			}
		}
		listadaptor = new ApplicationAdapter(this, R.layout.move_row, applist);
		setListAdapter(listadaptor);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// getItem reads the adapter's own copy of the list, which filter can change, so the
		// position always refers to the row actually shown.
		intent.setData(Uri.parse("package:" + listadaptor.getItem(position).packageName));
		startActivity(intent);
	}
}
