/*
 * Drives the uninstall and move screens under Robolectric. Before each test, three packages are
 * installed in the shadowed package manager: two have a MAIN/LAUNCHER activity and one does not.
 * Each screen is built from the intent that Home starts when its button is clicked. AsyncTask work
 * goes to a paused executor, so the uninstall list loads only when idle() runs that work and then
 * drains the main looper. This lets a test act while the list is still loading.
 */
package com.dorvaren.boutassdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** The uninstall and move screens, opened from Home as the app does, over apps installed here. */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
	/**
	 * Holds submitted background tasks until runAll is called, which makes loading order
	 * deterministic.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private ActivityController<desinstaller> controller;
	private desinstaller screen;
	private ListView list;

	@Before
	public void installApps() {
		// Routes ShadowPausedAsyncTask work to the paused executor instead of running it at once.
		ShadowPausedAsyncTask.overrideExecutor(background);
		install("com.example.alpha", "Alpha", true);
		install("com.example.beta", "Beta", true);
		// Hidden has no launcher activity, so the tests expect both screens to leave it out.
		install("com.example.hidden", "Hidden", false);
	}

	private void install(String name, String label, boolean launcher) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		// A non-localized label lets loadLabel return the text directly, with no string resource
		// behind it.
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(info);
		// getLaunchIntentForPackage finds an activity only when its intent filter has ACTION_MAIN
		// plus CATEGORY_LAUNCHER, so both are registered.
		if (launcher) {
			ComponentName main = new ComponentName(name, name + ".Main");
			packages.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			packages.addIntentFilterForActivity(main, filter);
		}
	}

	/**
	 * Returns the intent Home actually started, so the screen under test receives what real
	 * navigation would give it.
	 */
	private Intent fromHome(int button) {
		Home home = Robolectric.setupActivity(Home.class);
		home.findViewById(button).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * The background load is not run here, so the list may still be empty when this returns.
	 */
	private void startUninstall() {
		controller = Robolectric.buildActivity(desinstaller.class, fromHome(R.id.button1)).setup();
		screen = controller.get();
		list = screen.getListView();
	}

	private void openUninstall() {
		startUninstall();
		idle();
	}

	/**
	 * Background tasks run first so that the results they post to the main thread exist before the
	 * looper is drained.
	 */
	private void idle() {
		background.runAll();
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}

	/**
	 * Reads the adapter, not the visible rows, so the list reflects the current filter.
	 */
	private List<String> labels() {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((ApplicationInfo) list.getAdapter().getItem(i)).loadLabel(list.getContext().getPackageManager()).toString());
		}
		return labels;
	}

	/**
	 * Gives -1 when the label is absent. This matches the child index used by tick() only while
	 * the first visible row is row 0.
	 */
	private int rowOf(String label) {
		return labels().indexOf(label);
	}

	private void tap(String label) {
		shadowOf(list).performItemClick(rowOf(label));
		idle();
	}

	private CheckBox tick(String label) {
		return (CheckBox) list.getChildAt(rowOf(label)).findViewById(R.id.checkBox1);
	}

	private View bar() {
		return screen.findViewById(R.id.removl);
	}

	/**
	 * Consumes the next started activity, so successive calls return the uninstall intents in the
	 * order they were issued.
	 */
	private String deleted() {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void opensWithLauncherAppsFreeSpaceAndBanner() {
		// 384 blocks of 4096 bytes are 1,572,864 bytes.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 384, 384);
		openUninstall();
		assertTrue(labels().containsAll(List.of("Alpha", "Beta")));
		assertFalse(labels().contains("Hidden"));
		// 1,572,864 divided by 1,048,576 gives 1.5, hence "1.5 MB".
		assertEquals("Available : 1.5 MB", ((TextView) screen.findViewById(R.id.freespace)).getText().toString());
		assertTrue(((ViewGroup) screen.findViewById(R.id.admobs)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void searchNarrowsClearsAndQueuesTheRowShown() {
		startUninstall();
		EditText search = screen.findViewById(R.id.editText1);
		search.setText("a"); // typed while the list is still loading
		idle();
		// The labels are lower-cased before matching, so the test expects the screen to lower-case
		// "ALP" too.
		search.setText("ALP");
		assertEquals(List.of("Alpha"), labels());
		// Clicking the search field is expected to bring back the full list.
		search.performClick();
		assertTrue(labels().contains("Beta"));
		search.setText("bet");
		// Once the list is filtered to "bet", Beta is row 0. tap() looks rows up in the filtered
		// list, so the row that is shown is the one queued.
		tap("Beta");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("package:com.example.beta", deleted());
	}

	@Test
	public void tapQueuesAndSecondTapUnqueues() {
		openUninstall();
		tap("Alpha");
		// The test expects the bar to be shown and the button to count the queue once something is
		// queued.
		assertEquals(View.VISIBLE, bar().getVisibility());
		assertEquals("Uninstall (1)", ((TextView) screen.findViewById(R.id.button1)).getText().toString());
		assertTrue(tick("Alpha").isChecked());
		assertFalse(tick("Beta").isChecked());
		tap("Alpha");
		assertEquals(View.GONE, bar().getVisibility());
		assertFalse(tick("Alpha").isChecked());
	}

	@Test
	public void batchUninstallsOneByOneThenShowsDone() {
		openUninstall();
		tap("Alpha");
		tap("Beta");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("package:com.example.alpha", deleted());
		// Pausing and resuming stands for returning from the system uninstall dialog; the next
		// queued package is expected only after that.
		controller.pause().resume();
		assertEquals("package:com.example.beta", deleted());
		controller.pause().resume();
		// After the last return, the Done dialog is expected once pending work has run. Back must
		// not close it, but textView2 must.
		idle();
		Dialog done = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof Done).findFirst().get();
		done.onBackPressed();
		assertTrue(done.isShowing());
		done.findViewById(R.id.textView2).performClick();
		assertFalse(done.isShowing());
		assertEquals("Uninstall (0)", ((TextView) screen.findViewById(R.id.button1)).getText().toString());
		assertEquals(View.GONE, bar().getVisibility());
	}

	@Test
	public void tapWithEmptyQueueHidesTheBar() {
		openUninstall();
		tap("Alpha");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("package:com.example.alpha", deleted());
		assertEquals(View.VISIBLE, bar().getVisibility());
		// A second click with nothing left to uninstall is expected to hide the bar.
		screen.findViewById(R.id.button1).performClick();
		assertEquals(View.GONE, bar().getVisibility());
	}

	@Test
	public void moveOpensTheSettingsPageOfTheTappedApp() {
		// The move list is filled inside onCreate, so labels are available without idle().
		move moving = Robolectric.buildActivity(move.class, fromHome(R.id.button2)).setup().get();
		list = moving.getListView();
		assertTrue(labels().containsAll(List.of("Alpha", "Beta")));
		assertFalse(labels().contains("Hidden"));
		// Drains pending main-thread tasks before the row tap.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		shadowOf(list).performItemClick(rowOf("Beta"));
		Intent settings = shadowOf(moving).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.example.beta", settings.getDataString());
	}
}
