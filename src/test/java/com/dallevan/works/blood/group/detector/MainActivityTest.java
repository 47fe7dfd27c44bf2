/*
 * Robolectric tests that start MainActivity and drive it through its scanner view, info button,
 * lifecycle and back key. They check the shown text, drawables, banner visibility, vibration and
 * media player state. Each test builds a fresh activity, sends touch events to the scanner, and
 * moves the main looper clock forward so delayed work the activity posts gets to run.
 */
package com.dallevan.works.blood.group.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evvavio.apps.blood.group.scanner.R;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void decodeSound() {
		// Runs before each test and gives every data source a 200 ms length with no preparation
		// delay, so the shadow players the activity creates can be set up.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void touch(MainActivity activity, int action) {
		// The event has down and event time 0 and sits at (0, 0), so only the action differs
		// between calls.
		activity.scanner.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private void holdTenSeconds() {
		// Advances the paused main looper's clock by ten seconds, running every task posted to
		// fall due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	@Test
	public void opensMainScreenWithBanner() {
		MainActivity activity = start();
		assertEquals(R.drawable.scanner, shadowOf(activity.scanner.getDrawable()).getCreatedFromResId());
		assertEquals("Place your thumb on the scanner", activity.txt.getText().toString());
		assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
		assertTrue(activity.adLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void hidesBannerWithoutConnection() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		// Clears the network before the activity starts, so the connection check made at startup
		// sees none.
		assertEquals(View.GONE, start().adLayout.getVisibility());
	}

	@Test
	public void infoShowsHowToUse() {
		MainActivity activity = start();
		activity.info.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("How to Use", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void holdingScannerGivesBloodGroup() {
		MainActivity activity = start();
		// Kept because touching the scanner replaces activity.media; the first player must end up
		// released while the new one plays.
		MediaPlayer startBeep = activity.media;
		touch(activity, MotionEvent.ACTION_DOWN);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(startBeep).getState());
		assertEquals("Calculating...", activity.txt.getText().toString());
		assertTrue(activity.media.isPlaying());
		holdTenSeconds();
		// The result varies, so any of the eight groups is accepted.
		assertTrue(activity.txt.getText().toString().matches("Your Blood Group is (A|B|AB|O)[+-]"));
	}

	@Test
	public void leavingDuringScanRestsBeepAndClosingReleasesIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		touch(activity, MotionEvent.ACTION_DOWN);
		// Stopping mid-scan must pause the beep, restarting must resume it, and destroying must
		// release it.
		controller.pause().stop();
		assertFalse(activity.media.isPlaying());
		controller.start().resume();
		assertTrue(activity.media.isPlaying());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.media).getState());
	}

	@Test
	public void earlyReleaseGivesErrorThenNewPressScans() {
		MainActivity activity = start();
		touch(activity, MotionEvent.ACTION_DOWN);
		// Lifting right after pressing, before ten seconds pass, counts as an early release.
		touch(activity, MotionEvent.ACTION_UP);
		assertEquals("Error, Try Again", activity.txt.getText().toString());
		assertEquals(R.drawable.red_scanner, shadowOf(activity.scanner.getDrawable()).getCreatedFromResId());
		// Checks that the error vibration lasts 120 ms.
		assertEquals(120, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
		holdTenSeconds();
		// After the error, no pending result may overwrite the message.
		assertEquals("Error, Try Again", activity.txt.getText().toString());
		touch(activity, MotionEvent.ACTION_DOWN);
		holdTenSeconds();
		assertTrue(activity.txt.getText().toString().startsWith("Your Blood Group is "));
	}

	@Test
	public void backKeyClosesScreen() {
		MainActivity activity = start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
