/*
 * Keeps the app-wide favorites list in a static field and saves it as one Java-serialized file.
 * onCreate picks the storage folder (external storage if mounted, otherwise the cache directory)
 * and then loads the file into _FavoritesList. Every add or remove rewrites the file through
 * SaveFavoritesList. Entries are matched by object id, ignoring case, and the static methods need
 * onCreate to have set file_FavoritesList first.
 */
package com.lannevia.activities;

import android.app.Application;
import android.os.Environment;

import com.dallaza.lannevia.R;
import com.lannevia.JSON.Data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class AndroidApplication extends Application {

	// favorites
	private static File storeDir, file_FavoritesList;
	public static final String _FILENAME_FAVORITES = "favorites";
	public static ArrayList<Data> _FavoritesList = new ArrayList<Data>();
	public static int videosViewed = 0, moreClicked = 0;
	@Override
	public void onCreate() {
		super.onCreate();

		// load favorites
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			storeDir = new File(Environment.getExternalStorageDirectory(), getApplicationContext().getString(R.string.storepath));

		} else { // If external storage is not mounted use internal storage
			storeDir = getApplicationContext().getCacheDir();
		}

		// make sure it exists
		if (!storeDir.exists()) {
			// The mkdirs result is ignored, so a failure only shows later as a printed exception
			// from SaveFavoritesList.
			storeDir.mkdirs();
		}
		
		file_FavoritesList = new File(storeDir, _FILENAME_FAVORITES);
		
		LoadFavoritesList();
	}
	
	@Override
	public void onTerminate() {

		super.onTerminate();
		SaveFavoritesList();
	}
	
	
	public static void SaveFavoritesList() {
		
		// The old file is deleted and the whole list is written again, so the file always holds a
		// single serialized ArrayList. A write error is printed and the in-memory list stays as it
		// is.
		file_FavoritesList.delete();
		file_FavoritesList = new File(storeDir, _FILENAME_FAVORITES);
		try {
			FileOutputStream fos = new FileOutputStream(file_FavoritesList);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(_FavoritesList);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the _FavoritesList reference with the list read from the file, so callers that hold
	 * the old reference keep the previous object. A missing file leaves the list untouched, and a
	 * read or cast failure is only printed.
	 */
	public static void LoadFavoritesList() {

		try {
			if(file_FavoritesList.exists()) {
				FileInputStream fis = new FileInputStream(file_FavoritesList);
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					_FavoritesList = (ArrayList<Data>) ois.readObject();
				} finally {
					fis.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void RemoveFromFavoriteslist(int position) {
		_FavoritesList.remove(position);
		SaveFavoritesList();
	}
	
	public static void RemoveFromFavoriteslist(Data favorite) {
		for(int i = 0; i < _FavoritesList.size(); i++) {
			if(_FavoritesList.get(i).getObject_id().equalsIgnoreCase(favorite.getObject_id())) {
				_FavoritesList.remove(i);
				SaveFavoritesList();
			}
		}
	}

	/**
	 * Returns false for an empty list, and true as soon as one entry's object id matches, ignoring
	 * case.
	 */
	public static boolean CheckIfFavoriteslist(Data favorite) {
		boolean found = false;
		for(int i = 0; i < _FavoritesList.size(); i++) {
			if(_FavoritesList.get(i).getObject_id().equalsIgnoreCase(favorite.getObject_id())) {
				found = true;
				break;
			} else {
				found = false;
			}
		}
		
		return found;
	}
	
	/**
	 * Adds and saves only when no entry has the same object id, ignoring case, so a duplicate is
	 * silently skipped.
	 */
	public static void AddToFavoriteslist(Data favorite) {
		
		boolean isInList = false;
		
		for(int i = 0; i < _FavoritesList.size(); i++) {
			if(_FavoritesList.get(i).getObject_id().equalsIgnoreCase(favorite.getObject_id())) {
				isInList = true;
			} 
		}
		
		if(!isInList) {
			  _FavoritesList.add(favorite);
			  SaveFavoritesList();
		}

	}
	
}
