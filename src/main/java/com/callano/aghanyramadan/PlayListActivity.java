/*
 * Shows every song title in a list and returns the tapped row's index to the player with result
 * code 100, the code the player's onActivityResult checks.
 */
package com.callano.aghanyramadan;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

public class PlayListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		// Lists every song title
		setListAdapter(new SimpleAdapter(this, new SongsManager(this).getRawFiles(), R.layout.playlist_item,
				new String[] { "songTitle" }, new int[] { R.id.songTitle }));
	}

	// Hands the chosen song's index back to the player
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row position is the player's song index, since both activities list
		// SongsManager.getRawFiles in the same order.
		Intent in = new Intent();
		in.putExtra("songIndex", position);
		setResult(100, in);
		finish();
	}
}
