/*
 * Plays the bundled songs one MediaPlayer at a time and keeps the title, time labels and seek bar
 * in step with it. Every song change goes through playSong, whether it comes from onCreate, a
 * button, the playlist result or a song's end. playSong releases the old player, creates the next
 * one and restarts the ticker that redraws progress every 100 ms. mp, currentSongIndex and the
 * repeat and shuffle flags are shared by all these paths.
 */
package com.callano.aghanyramadan;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AndroidBuildingMusicPlayerActivity extends Activity implements OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	private ImageButton btnPlay;
	private ImageButton btnRepeat;
	private ImageButton btnShuffle;
	private SeekBar songProgressBar;
	private TextView songTitleLabel;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	/**
	 * Package-visible so the tests can inspect it; playSong replaces it on every song change.
	 */
	MediaPlayer mp;
	private Handler mHandler = new Handler();
	private Utilities utils = new Utilities();
	private int seekTime = 5000; // milliseconds
	private int currentSongIndex = 0;
	private boolean isShuffle = false;
	private boolean isRepeat = false;
	/**
	 * Each entry holds songTitle and songPath, where songPath is the raw resource id as a decimal
	 * string.
	 */
	private ArrayList<HashMap<String, String>> songsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
		btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songTitleLabel = (TextView) findViewById(R.id.songTitle);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

		// A maximum of 100 makes the bar's progress a percentage of the song, which the ticker and
		// onStopTrackingTouch both assume.
		songProgressBar.setMax(100);
		songProgressBar.setOnSeekBarChangeListener(this);
		songsList = new SongsManager(this).getRawFiles();
		// Needs the views and songsList set up above, and leaves mp non-null before any listener
		// below can run.
		playSong(0);

		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mp.isPlaying()) {
					mp.pause();
					btnPlay.setImageResource(R.drawable.btn_play);
				} else {
					mp.start();
					btnPlay.setImageResource(R.drawable.btn_pause);
				}
			}
		});

		// At 57000 ms of a 60000 ms song, a jump to 62000 would overshoot, so the button asks for
		// 60000 instead.
		findViewById(R.id.btnForward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// never past the song's end
				mp.seekTo(Math.min(mp.getCurrentPosition() + seekTime, mp.getDuration()));
			}
		});

		findViewById(R.id.btnBackward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// never before the song's start
				mp.seekTo(Math.max(mp.getCurrentPosition() - seekTime, 0));
			}
		});

		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// after the last song comes the first
				playSong((currentSongIndex + 1) % songsList.size());
			}
		});

		// Adding the size first keeps the left side from going negative, where Java's % would also
		// stay negative: with 7 songs, index 0 gives (0 + 7 - 1) % 7 = 6.
		findViewById(R.id.btnPrevious).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// before the first song comes the last
				playSong((currentSongIndex + songsList.size() - 1) % songsList.size());
			}
		});

		btnRepeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isRepeat = !isRepeat;
				btnRepeat.setImageResource(isRepeat ? R.drawable.btn_repeat_focused : R.drawable.btn_repeat);
			}
		});

		btnShuffle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isShuffle = !isShuffle;
				btnShuffle.setImageResource(isShuffle ? R.drawable.btn_shuffle_focused : R.drawable.btn_shuffle);
			}
		});

		findViewById(R.id.btnPlaylist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(getApplicationContext(), PlayListActivity.class), 100);
			}
		});
	}

	/**
	 * The playlist hands back the index of the chosen song
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the result code PlayListActivity sets; leaving the playlist with Back gives
		// RESULT_CANCELED, so the current song keeps playing.
		if (resultCode == 100)
			playSong(data.getExtras().getInt("songIndex"));
	}

	/**
	 * Plays the song at songIndex from its start
	 * */
	public void playSong(int songIndex) {
		currentSongIndex = songIndex;
		// The old player is released first, so the old song stops and its resources are freed.
		if (mp != null)
			mp.release();
		// songPath holds the song's raw resource id
		mp = MediaPlayer.create(this, Integer.parseInt(songsList.get(songIndex).get("songPath")));
		// Each new player needs the listener set again; it chains songs through onCompletion.
		mp.setOnCompletionListener(this);
		mp.start();
		songTitleLabel.setText(songsList.get(songIndex).get("songTitle"));
		btnPlay.setImageResource(R.drawable.btn_pause);
		updateProgressBar();
	}

	/**
	 * Keeps the time labels and the seek bar current
	 * */
	public void updateProgressBar() {
		// Dropping any queued tick first keeps a single self-reposting chain; otherwise each song
		// change would add another.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.post(mUpdateTimeTask);
	}

	/**
	 * Reads mp on each run, so it follows song changes, and reposts itself until it is removed. At
	 * 5500 of 60000 ms it shows 0:05 and 1:00 with progress 8.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = mp.getDuration();
			long currentDuration = mp.getCurrentPosition();
			songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
			songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
			songProgressBar.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));
			mHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Empty: the player seeks only once, on release, and not while the bar is dragged.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	// While the bar is dragged it is not updated
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Otherwise the next tick would pull the thumb back to the playing position mid-drag.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Converts the percentage to milliseconds of this song: 50 of 60000 gives 30000.
		mp.seekTo(utils.progressToTimer(seekBar.getProgress(), mp.getDuration()));
		updateProgressBar();
	}

	/**
	 * At a song's end: repeat it, or play a random song, or the next one
	 * */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Repeat is checked first, so it wins when both modes are on; shuffle may pick the current
		// song again.
		if (isRepeat)
			playSong(currentSongIndex);
		else if (isShuffle)
			playSong(new Random().nextInt(songsList.size()));
		else
			playSong((currentSongIndex + 1) % songsList.size());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ticker is stopped first, so no queued tick queries the released player.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mp.release();
	}
}
