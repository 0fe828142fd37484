/*
 * Checks that SongsManager lists each raw song once, with its title and its raw id as songPath, in
 * the same order on repeated calls.
 */
package com.callano.aghanyramadan;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongsManagerTest {

	// Each call gives each song once, titled by zeallist's lines in R.raw's order
	@Test
	public void getRawFilesGivesEachSongOnceOnEveryCall() {
		SongsManager manager = new SongsManager(RuntimeEnvironment.getApplication());
		// A second call on the same manager would show songs added twice if the list grew across
		// calls.
		for (int call = 0; call < 2; call++) {
			List<String> songs = new ArrayList<String>();
			for (HashMap<String, String> song : manager.getRawFiles())
				songs.add(song.get("songTitle") + "=" + song.get("songPath"));
			assertEquals(Arrays.asList("Ahlan=" + R.raw.ahlan, "Baraket=" + R.raw.baraket, "E7san=" + R.raw.e7san,
					"Es7a=" + R.raw.es7a, "Geh=" + R.raw.geh, "Hato=" + R.raw.hato, "Mar7ab=" + R.raw.mar7ab), songs);
		}
	}
}
