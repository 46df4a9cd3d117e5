/*
 * Immutable value naming one storage root by its path; only this package can create one.
 */
package com.selsalor.utils.config;

/**
 * A storage place that Export_activity can write to.
 */
public class StorageItem {

	private final String path;

	StorageItem(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
