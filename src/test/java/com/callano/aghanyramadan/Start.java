/*
 * Chains activities the way their intents name them, so it follows whatever the manifest and the
 * splash point to, without naming either class. The media-info provider is set first, so every
 * player created after it reports three minutes.
 */
package com.callano.aghanyramadan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: plays the host's part under Robolectric, the stand-in for a device. It launches the
 * app as the launcher would, lets the splash run out, opens the screen that the splash asks for,
 * gives every song three minutes of (Robolectric's) audio, lets it play and prints the player.
 * Not a test; run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// 180000 ms, which the total label prints as 3:00.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		// Resolves the package's launcher activity from the manifest; this is null if none is
		// declared, and open would then fail.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = open(launch);
		// Four seconds covers the splash's three-second countdown.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		Activity player = open(shadowOf(splash).getNextStartedActivity());
		for (int second = 0; second < 3; second++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println(((TextView) player.findViewById(R.id.songTitle)).getText() + "  "
					+ ((TextView) player.findViewById(R.id.songCurrentDurationLabel)).getText() + " / "
					+ ((TextView) player.findViewById(R.id.songTotalDurationLabel)).getText() + "  progress "
					+ ((SeekBar) player.findViewById(R.id.songProgressBar)).getProgress() + "%");
		}
	}

	// Starts the activity that the intent names, as Android would
	private Activity open(Intent intent) throws Exception {
		// Loads the class the component names; asSubclass throws ClassCastException if that class
		// is not an Activity.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Passing the intent lets the activity read it, as it would when started on a device.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
