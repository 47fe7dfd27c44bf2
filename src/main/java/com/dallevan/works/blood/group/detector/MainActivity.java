/*
 * Runs a one-screen prank scanner: holding a finger on the scanner image plays a looping beep and
 * replays a scan-line animation, and if the finger stays down until the third run ends, a random
 * entry from bloodGroups is shown with a chime. Lifting earlier shows an error with a vibration
 * and an error sound instead. The touch listener and the animation listener coordinate only
 * through the shared fields animCounter, check and checkStatus and the single media player, which
 * each stage releases and replaces. A banner and an interstitial ad are loaded as well; the banner
 * is hidden when offline, and the interstitial is shown on the info tap or on finger lift once
 * loaded.
 */
package com.dallevan.works.blood.group.detector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvavio.apps.blood.group.scanner.R;

import java.util.Random;

public class MainActivity extends Activity {
	private InterstitialAd interstitialAd;
	LinearLayout adLayout;
	private AdView adview;
	MediaPlayer media;
	ImageView info;
	TextView txt;
	/**
	 * Counts scan-line runs in the current press; onAnimationStart bumps it, so runs 1, 2 and 3
	 * end with values 1, 2 and 3, and only the third end reaches the result branch.
	 */
	int animCounter = 0;
	/**
	 * check is false while a finger is down and true after it lifts; checkStatus becomes true once
	 * a result is shown for the current press. Both stay null until the first touch.
	 */
	Boolean check, checkStatus;
	ImageView scanLine, scanner;
	String[] bloodGroups = { "A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-" };
	/**
	 * Only read by the completion listener set in onCreate; ACTION_DOWN swaps in a listener that
	 * ignores it.
	 */
	Boolean music;
	String message = "Place your thumb on the scanner for 5 to 10 sec and get your blood group.This app is just for the fun. It gives random blood group.Off course this is prank app and just for the fun use with our friends.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.adMobInter));
		// The first ad is requested here, and onAdClosed requests another so the next isLoaded
		// check can pass.
		requestNewInterstitial();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		adLayout = findViewById(R.id.adLayout);
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));

		adLayout.addView(adview);
		AdRequest req = new AdRequest.Builder().build();
		adview.loadAd(req);

		// Connectivity is checked once at creation, so the banner stays hidden for the activity's
		// life if it starts offline.
		if (isOnline()) {
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}

		txt = findViewById(R.id.txt);
		scanLine = findViewById(R.id.imgScannerLine);
		scanner = findViewById(R.id.imgScanner);
		info = findViewById(R.id.info);

		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				final AlertDialog alertDialog = new AlertDialog.Builder(
						MainActivity.this).create();

				alertDialog.setTitle("How to Use");
				alertDialog.setMessage(message);
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								alertDialog.cancel();
							}
						});
				alertDialog.show();
			}
		});

		music = false;
		media = MediaPlayer
				.create(getApplicationContext(), R.raw.beep);
		// music is false here, so a completed beep is stopped rather than replayed until a touch
		// replaces this player.
		media.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				if (music)
					media.start();
				else
					media.stop();
			}
		});
		final Animation scanLineAnim = AnimationUtils.loadAnimation(this,
				R.drawable.move_anim);
		scanLineAnim.setRepeatCount(3);
		scanLineAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animCounter++;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				Toast.makeText(getApplicationContext(), "Repeat Method",
						Toast.LENGTH_SHORT).show();
				Log.e("Repeat Method", "Repeat Method");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.e("Animation End", "Animation End");
				// Before the third run ends, the animation is restarted only while no result has
				// been shown.
				if (animCounter < 3) {
					if (!checkStatus)
						scanLine.startAnimation(scanLineAnim);
				} else {
					// Still pressed at the end of the third run means the scan succeeded. After a
					// lift, check is true and checkStatus keeps its value.
					if (!check) {
						checkStatus = true;
					}
					if (checkStatus) {
						scanner.setImageResource(R.drawable.scanner);
						Random rand = new Random();
						// nextInt(8) gives an index from 0 to 7, covering every entry of
						// bloodGroups.
						int n = rand.nextInt(bloodGroups.length);
						animCounter = 0;
						// The looping beep player is stopped and released before the field is
						// pointed at a new ding player, so no released player stays referenced.
						media.stop();
						media.release();
						media = MediaPlayer.create(
								getApplicationContext(), R.raw.ding);
						media.start();
						txt.setText("Your Blood Group is " + bloodGroups[n]);
					}
				}
			}
		});
		scanner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scanner.setImageResource(R.drawable.scanner);
					scanLine.startAnimation(scanLineAnim);
					check = false;
					checkStatus = false;
					music = true;
					media.release();
					media = MediaPlayer.create(
							getApplicationContext(), R.raw.beep);
					media.start();
					// This listener restarts the beep on every completion, so it loops until a
					// result or error stops the player.
					media.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							media.start();
						}
					});
					animCounter = 0;
					txt.setText("Calculating...");
					break;

				case MotionEvent.ACTION_UP:

					Log.e("Action up", "Action up");
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
					// A lift before any result counts as a failed scan.
					if (!checkStatus) {
						scanner.setImageResource(R.drawable.red_scanner);
						Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						v.vibrate(120);
						txt.setText("Error, Try Again");
						music = false;
						media.stop();
						media.release();
						media = MediaPlayer
								.create(getApplicationContext(),
										R.raw.error);
						media.start();
					}
					check = true;
					// 4 is above the limit of 3, so any later end callback skips the restart
					// branch.
					animCounter = 4;
					scanLine.clearAnimation();
					break;

				}
				// Consuming ACTION_DOWN is what lets this listener receive the matching ACTION_UP.
				return true;
			}

		});

	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The beep loops until a result or release, so it pauses while the screen is hidden.
		if (media.isPlaying())
			media.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the beep only mid-scan: pressed, not lifted and no result yet.
		// Boolean.FALSE.equals avoids unboxing the null check before the first touch, and
		// checkStatus is then non-null because both are set together on ACTION_DOWN.
		if (Boolean.FALSE.equals(check) && !checkStatus)
			media.start();
	}

	@Override
	protected void onDestroy() {
		// Releases whichever player the last stage created.
		media.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
