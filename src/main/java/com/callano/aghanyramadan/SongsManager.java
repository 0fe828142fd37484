package com.callano.aghanyramadan;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class SongsManager {
	// SDCard Path
	final String MEDIA_PATH = "/sdcard/";

	String[] filelist = null;
	Context context;

	// Constructor
	public SongsManager(Context context) {
		this.context = context;
	}

	// Resource id of the raw file currently being read
	int rid;

	/**
	 * Builds the song list from the raw resources, taking one title per line
	 * of the zeallist resource
	 * */
	public ArrayList<HashMap<String, String>> getRawFiles() {
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		Class<R.raw> rawClass = R.raw.class;
		Field[] rawFields = rawClass.getFields();
		
		
		InputStream inputStream = context.getResources().openRawResource(R.raw.zeallist);

		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		try {
			String line;
			int i = 0;
			// Line i of zeallist is paired with the i-th field of R.raw; once lines outrun fields,
			// the outer catch ends the loop and the list built so far is returned.
			while ((line = reader.readLine()) != null) {
				try {
					// The field is static, so the argument given to getInt is ignored.
					rid = rawFields[i].getInt(rawFields[i]);
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				}
				HashMap<String, String> song = new HashMap<String, String>();
				// songPath holds the raw resource id as a decimal string, not a file path.
				song.put("songPath",
						String.valueOf(rawClass.getField(rawFields[i].getName())
								.getInt(null)));
				try {
					Resources res = context.getResources();
					InputStream in = res.openRawResource(rid);
					byte[] b = new byte[in.available()];
					in.read(b);
					in.close();
				}

				catch (Exception e) {

				}

				song.put("songTitle", line);
				songsList.add(song);
				// Adding each song to SongList
				i++;
			}
		} catch (Exception ex) {
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// return songs list array
		return songsList;
	}

	/**
	 * Class to filter files which are having .mp3 extension
	 * */
	class FileExtensionFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			return (name.endsWith(".mp3") || name.endsWith(".MP3"));
		}
	}
}
