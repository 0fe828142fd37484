/*
 * Drives the player activity under Robolectric, where every song reports a one-minute length and
 * the main looper's clock is moved by hand. The helpers click buttons, idle the clock, and read
 * labels, button images and the shadow MediaPlayer's source, pending seek and state. Each test
 * then checks one behaviour from start to end.
 */
package com.callano.aghanyramadan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AndroidBuildingMusicPlayerActivityTest {
	private AndroidBuildingMusicPlayerActivity player;

	// Every song lasts a minute; the player starts on it
	@Before
	public void startPlayer() {
		// Set before the activity is built, because onCreate already creates the first player;
		// 60000 is the duration in ms and 0 the preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		player = Robolectric.buildActivity(AndroidBuildingMusicPlayerActivity.class).setup().get();
	}

	private void idle(int seconds) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	// Clicks, then lets the player's seek complete (the looper's clock moves on a frame)
	private void click(int id) {
		player.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	// The position that a button asks the player for, before the player's own clamping
	private int seekAskedBy(int id) {
		player.findViewById(id).performClick();
		// Read before the looper runs, while the seek is still pending.
		return shadowOf(player.mp).getPendingSeek();
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the button's current drawable was made from, which tells the mode
	 * images apart.
	 */
	private int image(int id) {
		return shadowOf(((ImageButton) player.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void assertPlaying(int song, String title) {
		assertEquals(song, shadowOf(player.mp).getSourceResId());
		assertTrue(player.mp.isPlaying());
		assertEquals(title, text(R.id.songTitle));
	}

	@Test
	public void playsTheFirstSongAndShowsItsProgress() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
		assertPlaying(R.raw.ahlan, "Ahlan");
		assertEquals("0:05", text(R.id.songCurrentDurationLabel));
		assertEquals("1:00", text(R.id.songTotalDurationLabel));
		// 5 whole seconds of 60 is 8.3 percent, shown as 8.
		assertEquals(8, ((SeekBar) player.findViewById(R.id.songProgressBar)).getProgress());
	}

	@Test
	public void playPausesAndResumes() {
		idle(5);
		click(R.id.btnPlay);
		assertFalse(player.mp.isPlaying());
		assertEquals(R.drawable.btn_play, image(R.id.btnPlay));
		int paused = player.mp.getCurrentPosition();
		idle(5);
		assertEquals(paused, player.mp.getCurrentPosition());
		click(R.id.btnPlay);
		assertTrue(player.mp.isPlaying());
		assertEquals(R.drawable.btn_pause, image(R.id.btnPlay));
	}

	// Next and previous wrap around at both ends of the list, each song from its start
	@Test
	public void nextAndPreviousWrapAround() {
		idle(5);
		click(R.id.btnNext);
		assertPlaying(R.raw.baraket, "Baraket");
		assertEquals(0, player.mp.getCurrentPosition(), 100);
		// The first click goes back to Ahlan; the second goes back past the first song to the
		// last, Mar7ab.
		click(R.id.btnPrevious);
		click(R.id.btnPrevious);
		assertPlaying(R.raw.mar7ab, "Mar7ab");
		click(R.id.btnNext);
		assertPlaying(R.raw.ahlan, "Ahlan");
	}

	// Forward and backward jump 5 seconds, never past the end nor before the start
	@Test
	public void forwardAndBackwardStayInsideTheSong() {
		idle(2);
		// At 2 s, 2000 - 5000 would be negative, so 0 is asked.
		assertEquals(0, seekAskedBy(R.id.btnBackward));
		idle(1);
		assertEquals(player.mp.getCurrentPosition() + 5000, seekAskedBy(R.id.btnForward));
		idle(52);
		// The last jump asks for exactly the 60000 ms length, the most that Math.min allows.
		assertEquals(60000, seekAskedBy(R.id.btnForward));
	}

	@Test
	public void releasingTheSeekBarSeeks() {
		SeekBar bar = (SeekBar) player.findViewById(R.id.songProgressBar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// Calls the listener as a drag would: start, move to 50 percent, then release.
		listener.onStartTrackingTouch(bar);
		bar.setProgress(50);
		listener.onStopTrackingTouch(bar);
		shadowOf(getMainLooper()).idle();
		assertEquals(30000, player.mp.getCurrentPosition(), 100);
	}

	@Test
	public void repeatAndShuffleShowTheirModes() {
		click(R.id.btnRepeat);
		click(R.id.btnShuffle);
		assertEquals(R.drawable.btn_repeat_focused, image(R.id.btnRepeat));
		assertEquals(R.drawable.btn_shuffle_focused, image(R.id.btnShuffle));
		click(R.id.btnRepeat);
		click(R.id.btnShuffle);
		assertEquals(R.drawable.btn_repeat, image(R.id.btnRepeat));
		assertEquals(R.drawable.btn_shuffle, image(R.id.btnShuffle));
	}

	// At a song's end: repeat comes before shuffle, and with neither the next song plays
	@Test
	public void atASongsEndRepeatThenShuffleThenNext() {
		// 61 s passes the first song's 60 s end, so Baraket plays next.
		idle(61);
		assertPlaying(R.raw.baraket, "Baraket");
		click(R.id.btnRepeat);
		click(R.id.btnShuffle);
		idle(61);
		// Repeat is on together with shuffle, so the same song restarts.
		assertPlaying(R.raw.baraket, "Baraket");
		click(R.id.btnRepeat);
		// shuffled, twenty ends in a row do not all give the next song
		boolean jumped = false;
		for (int end = 0; end < 20; end++) {
			int before = shadowOf(player.mp).getSourceResId();
			idle(61);
			// The expected next song is taken as the next raw id, wrapping from Mar7ab to Ahlan. A
			// shuffle picks that song with chance 1/7 each time, so all twenty match only with
			// chance (1/7)^20.
			jumped |= shadowOf(player.mp).getSourceResId() != (before == R.raw.mar7ab ? R.raw.ahlan : before + 1);
		}
		assertTrue(jumped);
	}

	// Leaving the player stops its updates and releases the MediaPlayer
	@Test
	public void leavingReleasesThePlayer() {
		// Builds a second activity of its own, so destroying it leaves the one from startPlayer
		// alone.
		ActivityController<AndroidBuildingMusicPlayerActivity> left = Robolectric.buildActivity(AndroidBuildingMusicPlayerActivity.class).setup();
		idle(3);
		String shown = ((TextView) left.get().findViewById(R.id.songCurrentDurationLabel)).getText().toString();
		left.destroy();
		idle(3);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(left.get().mp).getState());
		// A label unchanged three seconds later shows that the ticker stopped.
		assertEquals(shown, ((TextView) left.get().findViewById(R.id.songCurrentDurationLabel)).getText().toString());
	}

	// Job 9: the playlist lists every title, and the chosen one plays
	@Test
	public void choosingFromThePlaylistPlaysThatSong() {
		click(R.id.btnPlaylist);
		// The player's startActivityForResult is recorded rather than run; its intent is used to
		// build the playlist.
		Intent request = shadowOf(player).getNextStartedActivity();
		PlayListActivity playlist = Robolectric.buildActivity(PlayListActivity.class, request).setup().get();
		ListView list = playlist.getListView();
		assertEquals(7, list.getCount());
		assertEquals("Mar7ab", ((TextView) list.getAdapter().getView(6, null, list)).getText().toString());
		// Lays out the rows so that getChildAt(2) exists.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(playlist.isFinishing());
		// Hands the playlist's result to the player's onActivityResult, which plays index 2.
		shadowOf(player).receiveResult(request, shadowOf(playlist).getResultCode(), shadowOf(playlist).getResultIntent());
		assertPlaying(R.raw.e7san, "E7san");
	}
}
