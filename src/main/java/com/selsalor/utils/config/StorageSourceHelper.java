/*
 * Lazy singleton that finds the built-in and removable storage roots. Both methods look at
 * Environment's primary storage. getExternalStorage falls back to the SECONDARY_STORAGE variable.
 * Each call gives a new StorageItem, or null when nothing fits.
 */
package com.selsalor.utils.config;

import android.os.Environment;

import java.io.File;

/**
 * Finds the phone's built-in storage and its removable card.
 */
public class StorageSourceHelper {

	private static StorageSourceHelper instance = null;

	private StorageSourceHelper() {
	}

	/**
	 * synchronized, so two threads calling at once cannot create two instances.
	 */
	public static synchronized StorageSourceHelper getInstance() {
		if (instance == null) {
			instance = new StorageSourceHelper();
		}
		return instance;
	}

	// the primary storage when it is built in; null otherwise
	public StorageItem getInternalStorage() {
		// The primary storage is used only while mounted; read-only or removed media give null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !Environment.isExternalStorageRemovable()) {
			return new StorageItem(Environment.getExternalStorageDirectory().getPath());
		}
		return null;
	}

	// the primary storage when it is a removable card, else the first secondary storage; null if none
	public StorageItem getExternalStorage() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()) {
			return new StorageItem(Environment.getExternalStorageDirectory().getPath());
		}
		// An unset or empty variable skips the fallback and gives null.
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null && !"".equals(secondary)) {
			// Only the first entry of the colon-separated list is tried; "A:B" checks A alone.
			File card = new File(secondary.split(":")[0]);
			// A card that cannot be written to counts as absent.
			if (card.canWrite()) {
				return new StorageItem(card.getPath());
			}
		}
		return null;
	}
}
