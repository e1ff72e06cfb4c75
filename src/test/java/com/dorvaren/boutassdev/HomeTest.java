/*
 * Checks Home as opened from the manifest's launcher intent: its two buttons open the uninstall
 * and move screens with a left slide. Under the "ar" qualifier, Home is expected to play the
 * voices sound and show the Dialogs rating prompt. A yes answer is remembered across launches,
 * while a no answer leads to another prompt on the next start. Other locales get neither the
 * prompt nor the sound.
 */
package com.dorvaren.boutassdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherOpensHomeWhoseButtonsOpenBothScreens() {
		// Resolves the launcher activity declared in the manifest, the same way a home screen
		// would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dorvaren.boutassdev");
		assertEquals(Home.class.getName(), launch.getComponent().getClassName());
		Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
		home.findViewById(R.id.button1).performClick();
		assertEquals(desinstaller.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The pending transition is read right after the click, before the second button replaces
		// it.
		assertEquals(R.anim.trans_left_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.trans_left_out, shadowOf(home).getPendingTransitionExitAnimationResourceId());
		home.findViewById(R.id.button2).performClick();
		assertEquals(move.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * ShadowMediaPlayer only accepts data sources with registered media info, so the raw voices
	 * URI is registered before Home starts.
	 */
	private Home startArabic() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dorvaren.boutassdev/" + R.raw.voices),
				new ShadowMediaPlayer.MediaInfo());
		return Robolectric.setupActivity(Home.class);
	}

	@Test
	@Config(qualifiers = "ar")
	public void yesOpensTheStoreAndIsRemembered() {
		Home home = startArabic();
		// mediaPlayer is a private field of Home, so it is read by reflection.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(home, "mediaPlayer")).isPlaying());
		Dialogs prompt = (Dialogs) ShadowDialog.getLatestDialog();
		// A back press is expected to leave the prompt open; only the buttons close it.
		prompt.onBackPressed();
		assertTrue(prompt.isShowing());
		prompt.yes.performClick();
		assertFalse(prompt.isShowing());
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dorvaren.boutassdev", store.getDataString());
		// Shown dialogs build up within one test, so a count of 1 after a second start means no
		// new prompt appeared.
		startArabic();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	@Config(qualifiers = "ar")
	public void noGoesHomeAndAsksAgain() {
		Home home = startArabic();
		Dialogs prompt = (Dialogs) ShadowDialog.getLatestDialog();
		prompt.no.performClick();
		assertFalse(prompt.isShowing());
		Intent main = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, main.getAction());
		assertTrue(main.hasCategory(Intent.CATEGORY_HOME));
		// The flags must equal exactly FLAG_ACTIVITY_NEW_TASK, with no other bits set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
		startArabic();
		// After no, the second start is expected to show a second prompt.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void otherLanguagesAreNeverPrompted() {
		// Without the "ar" qualifier, the default locale is used.
		Home home = Robolectric.setupActivity(Home.class);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(home, "mediaPlayer")).isPlaying());
	}
}
