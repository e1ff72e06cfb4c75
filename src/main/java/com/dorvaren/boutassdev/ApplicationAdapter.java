package com.dorvaren.boutassdev;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of apps by label. In a row layout with checkBox1, the box is ticked when the app is queued in
 * REMOVES of the desinstall database. filter narrows the rows to the labels that contain a text.
 */
public class ApplicationAdapter extends ArrayAdapter<ApplicationInfo> {
	private List<ApplicationInfo> appsList;
	private PackageManager packageManager;
	private int resource;

	public ApplicationAdapter(Context context, int resource, List<ApplicationInfo> appsList) {
		// The adapter gets its own copy, so filter can clear and refill the rows while appsList
		// keeps every app.
		super(context, resource, new ArrayList<ApplicationInfo>(appsList));
		this.resource = resource;
		this.appsList = appsList;
		packageManager = context.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ApplicationInfo app = getItem(position);
		((TextView) view.findViewById(R.id.app_name)).setText(app.loadLabel(packageManager));
		CheckBox checkBox = view.findViewById(R.id.checkBox1);
		if (checkBox != null) {
			SQLiteDatabase mydb = getContext().openOrCreateDatabase("desinstall", Context.MODE_PRIVATE, null);
			Cursor cursor = mydb.rawQuery("SELECT * FROM REMOVES WHERE PACKEGES=? LIMIT 1",
					new String[] { app.packageName });
			// Set on every row because a recycled view keeps the last row's tick; it is ticked
			// exactly when REMOVES holds this package.
			checkBox.setChecked(cursor.moveToFirst());
			cursor.close();
			mydb.close();
		}
		return view;
	}

	/** Keeps the apps whose label, in lower case, contains text; an empty text keeps them all. */
	public void filter(String text) {
		clear();
		for (ApplicationInfo app : appsList) {
			// Only the label is lowered here, so text must already be in lower case to match; an
			// empty text matches every label.
			if (app.loadLabel(packageManager).toString().toLowerCase(Locale.getDefault()).contains(text)) {
				add(app);
			}
		}
	}
}
