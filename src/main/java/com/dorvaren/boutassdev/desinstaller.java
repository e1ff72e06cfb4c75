/*
 * Lists installed apps that have a launch entry and lets the user mark several for removal, then
 * uninstalls them one at a time through the system uninstall screen. Tapping a row toggles its
 * package name in the REMOVES table of the private desinstall database and adjusts the rem counter
 * shown on the remove button. The remove button and onResume each take a stored package, start an
 * ACTION_DELETE intent for it and delete its row, so every return from the uninstall screen moves
 * on to the next package. Once the table is empty, onResume reloads the list, shows Done if rem
 * was positive, and resets the counter. LoadApplications builds the list off the main thread.
 */
package com.dorvaren.boutassdev;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class desinstaller extends ListActivity {
	/**
	 * Filled by LoadApplications with only the launchable apps, and replaced on every reload.
	 */
	private List<ApplicationInfo> applist = null;
	private ApplicationAdapter listadaptor = null;
	private PackageManager packageManager = null;
	private TextView FreeSpace;
	private SQLiteDatabase mydb;
	private Button remove;
	private LinearLayout removL;
	private EditText inputSearch;
	/**
	 * Number of packages marked in this session; it sets the remove button label and whether the
	 * removL bar is visible.
	 */
	private int rem = 0;
	private AdRequest adRequest;
	private String adIdSegment1;
	private String adIdSegment2;
	private String adIdSegment3;
	private String adIdSegment4;
	private String adIdSegment5;
	private String adIdSegment6;
	private CheckBox checkbox;
	private AdView adView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		 LinearLayout ads = findViewById(R.id.admobs);
		
			 
		 adIdSegment1 = "c";
		 adIdSegment2 = "a";
		 adIdSegment3 = "p";
		 adIdSegment4 = "u";
		 adIdSegment5 = "b";
		 adIdSegment6 = "/";
		 // The banner unit id is joined the same way as in Home, from single-character segments
		 // and fixed text.
		 String AdsBnr = adIdSegment1 + adIdSegment2 + "-" + adIdSegment2 + adIdSegment3 + adIdSegment3 + "-" + adIdSegment3 + adIdSegment4 + adIdSegment5 + "-"+"YOUR_PUBLISHER_ID" + adIdSegment6 + "YOUR_BANNER_UNIT_ID";
		 adView = new AdView(this);
		 adView.setAdSize(AdSize.SMART_BANNER);
		 adView.setAdUnitId(AdsBnr);
		 adRequest = new AdRequest.Builder().build();
		 ads.addView(adView);
		 adView.loadAd(adRequest);
		
		
		mydb = openOrCreateDatabase("desinstall", MODE_PRIVATE, null);
		// Holds one row per marked package; rows are deleted by package name, so the table works
		// as a queue of pending uninstalls.
		mydb.execSQL("CREATE TABLE IF NOT EXISTS REMOVES (id INTEGER PRIMARY KEY AUTOINCREMENT,PACKEGES varchar);");
		FreeSpace = findViewById(R.id.freespace);
		removL = findViewById(R.id.removl);

		this.remove = findViewById(R.id.button1);
		this.inputSearch = findViewById(R.id.editText1);
		// Tapping the search box clears it, and the text watcher below then re-filters with an
		// empty string.
		this.inputSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputSearch.setText("");
			}
		});
		this.remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Takes one pending package; after its uninstall screen closes, onResume continues
				// with the rest of the queue.
				Cursor cursor4 = mydb.rawQuery(
						"SELECT * FROM REMOVES LIMIT 1", null);

				if (cursor4.moveToFirst()) {
					do {
						try {
							Intent intent = new Intent(Intent.ACTION_DELETE);
							intent.setData(Uri.parse("package:"
									+ cursor4.getString(
											cursor4.getColumnIndex("PACKEGES"))
											.toString()));
							if (intent != null) {
								desinstaller.this.startActivity(intent);
							}

						} catch (ActivityNotFoundException e) {
							Toast.makeText(desinstaller.this, e.getMessage(),
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							Toast.makeText(desinstaller.this, e.getMessage(),
									Toast.LENGTH_LONG).show();
						}

						// The row is removed whether or not the intent could be started, so one
						// failing package does not stall the queue.
						mydb.execSQL("DELETE FROM REMOVES WHERE PACKEGES=? ;",
								new Object[] { cursor4.getString(
										cursor4.getColumnIndex("PACKEGES"))
										.toString() });

					} while (cursor4.moveToNext());
				} else {
					// Nothing is queued, so the bar is hidden and the count reset.
					removL.setVisibility(View.GONE);
					rem = 0;

				}
				cursor4.close();
			}
		});

		// packageManager must be set before LoadApplications runs, because doInBackground and
		// checkForLaunchIntent both use it.
		packageManager = getPackageManager();
		FreeSpace.setText(this.getInternalAvailableSpace());
		new LoadApplications().execute();

		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				String text = inputSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				// listadaptor is created in the background task, so text typed or restored before
				// the load completes is not filtered.
				if (listadaptor != null) {
					listadaptor.filter(text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position indexes the adapter, which holds the rows shown after filtering.
		ApplicationInfo app = listadaptor.getItem(position);

		TextView t = v.findViewById(R.id.app_name);

		// Toggles the package: an existing row means unmark it and lower the count, while no row
		// means insert it and raise the count. Example: tapping two apps gives rem 2 and a label
		// ending in (2); tapping one of them again gives (1) and deletes its row.
		Cursor cursor4 = mydb
				.rawQuery("SELECT * FROM REMOVES WHERE PACKEGES=?  LIMIT 1",
						new String[] { app.packageName });

		if (cursor4.moveToFirst()) {
			do {
				rem = rem -1;
				if (rem == 0) {
					removL.setVisibility(View.GONE);
				}else {
					removL.setVisibility(View.VISIBLE);
				}
				
				remove.setText(getResources().getString(R.string.uninstall)
						+ " (" + rem + ")");
				mydb.execSQL("DELETE FROM REMOVES WHERE PACKEGES=? ;",
						new Object[] { app.packageName });
				listadaptor.notifyDataSetChanged();
			} while (cursor4.moveToNext());
		} else {
			rem=rem+1;
			if (rem == 0) {
				removL.setVisibility(View.GONE);
			}else {
				removL.setVisibility(View.VISIBLE);
			}
			remove.setText(getResources().getString(R.string.uninstall)
					+ " (" + rem + ")");
			listadaptor.notifyDataSetChanged();
			mydb.execSQL("insert into REMOVES (PACKEGES) VALUES (?);",
					new Object[] { app.packageName });

		}
		cursor4.close();
	}

	/**
	 * Keeps only apps for which the package manager returns a launch intent, dropping packages
	 * with no launcher entry. A package whose lookup throws is logged and skipped rather than
	 * ending the scan.
	 */
	private List<ApplicationInfo> checkForLaunchIntent(
			List<ApplicationInfo> list) {
		ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : list) {
			try {
				if (null != packageManager
						.getLaunchIntentForPackage(info.packageName)) {
					applist.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return applist;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on first start and after each return from an uninstall screen; while rows remain,
		// it opens the uninstall screen for the next queued package.
		Cursor cursor4 = mydb.rawQuery("SELECT * FROM REMOVES LIMIT 1", null);

		if (cursor4.moveToFirst()) {
			do {
				try {
					Intent intent = new Intent(Intent.ACTION_DELETE);
					intent.setData(Uri.parse("package:"
							+ cursor4
									.getString(cursor4.getColumnIndex("PACKEGES"))
									.toString()));
					if (intent != null) {
						desinstaller.this.startActivity(intent);
					}

				} catch (ActivityNotFoundException e) {
					Toast.makeText(desinstaller.this, e.getMessage(),
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(desinstaller.this, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}

				mydb.execSQL("DELETE FROM REMOVES WHERE PACKEGES=? ;",
						new Object[] { cursor4.getString(cursor4.getColumnIndex("PACKEGES"))
								.toString() });

			} while (cursor4.moveToNext());
		} else {
			// With an empty queue, a positive rem means packages were queued in this session, so
			// the Done dialog is shown before the counter is reset below.
			if (rem > 0) {
				Done finished = new Done(desinstaller.this);
				finished.show();
				finished.setCancelable(false);
				removL.setVisibility(View.VISIBLE);
			} else {
				removL.setVisibility(View.GONE);
			}

			this.packageManager = getPackageManager();
			// Reloading drops apps that are no longer installed, and the button label is reset to
			// (0) to match the empty queue.
			new LoadApplications().execute();
			remove.setText(getResources().getString(R.string.uninstall)
					+ " (" + 0 + ")");
			rem = 0;
			removL.setVisibility(View.GONE);

		}
		cursor4.close();
	}

	/**
	 * Returns the free space of the data directory in megabytes, formatted with up to two
	 * decimals. If StatFs throws, the trace is printed and the label is still returned.
	 */
	public String getInternalAvailableSpace() {
		double megabytesAvailable;
		String sizeAvailableFormated = "";
		DecimalFormat df;

		try {

			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			stat.restat(Environment.getDataDirectory().getPath());
			// The block count is cast to long before multiplying, so large storage does not
			// overflow int.
			long bytesAvailable = ((long) stat.getAvailableBlocks() * stat
					.getBlockSize());
			// Divided as double, so 1,572,864 bytes give 1.5.
			megabytesAvailable = bytesAvailable / (1024.0 * 1024);
			// The pattern drops trailing zeros, so 1.5 prints as 1.5 and 2.0 prints as 2.
			df = new DecimalFormat("#.##");
			sizeAvailableFormated = df.format(megabytesAvailable);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "Available : " + sizeAvailableFormated + " MB";

	}

	/**
	 * Opens a progress dialog in onPreExecute, builds the filtered list and its adapter in
	 * doInBackground, then attaches the adapter and closes the dialog in onPostExecute on the main
	 * thread.
	 */
	private class LoadApplications extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress = null;

		@Override
		protected Void doInBackground(Void... params) {

			// GET_META_DATA also loads each app's meta-data bundle along with its ApplicationInfo.
			applist = checkForLaunchIntent(packageManager
					.getInstalledApplications(PackageManager.GET_META_DATA));

			listadaptor = new ApplicationAdapter(desinstaller.this,R.layout.snippet_list_row, applist);

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Setting the new adapter replaces the shown list on every reload started from
			// onResume.
			setListAdapter(listadaptor);
			progress.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Shows the info string while the app list loads; onPostExecute dismisses it.
			progress = ProgressDialog.show(desinstaller.this, null,getResources().getString(R.string.info));
			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

	}
}
