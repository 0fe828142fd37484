package com.callano.aghanyramadan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

public class SplashActivity extends Activity {
	// Set Duration of the Splash Screen
	protected int seconds = 3;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashpage);
		// Clears any pending tick so only one countdown chain runs.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			long futuretime = System.currentTimeMillis();
			// The first tick comes after one second; starting from 3, the player opens on the
			// third tick, about three seconds in.
			seconds--;
			if (seconds > 0) {
				handler.postAtTime(this, futuretime);
				handler.postDelayed(runnable, 1000);
			} else {
				// Moves to next activity
				Intent it = new Intent(SplashActivity.this, AndroidBuildingMusicPlayerActivity.class);
				startActivity(it);
				handler.removeCallbacks(runnable);
				finish();
				return;
			}
		}
	};

	// Touching the screen skips the splash
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Stops the countdown so the player is not started a second time.
			handler.removeCallbacks(runnable);
			Intent it = new Intent(this, AndroidBuildingMusicPlayerActivity.class);
			startActivity(it);
			finish();
		}
		return true;
	}

	// Closing the splash, by back or otherwise, stops the countdown so the player is not opened after it
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
