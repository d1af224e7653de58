package com.grocery.app.store;

import app.suggest.store.SyncHandler;

/**
 * Called from MainActivity.onCreate on the UI thread, before any loader or sync thread starts.
 */
public class StoreInitializer {

	/**
	 * Creates the retry handler here, so its Handler is bound to the main looper; the register,
	 * create-list and sync threads that reach it first could not make one.
	 */
	public static void init() {
		// Called only to create the instance on this thread; the result is not used.
		SyncHandler.getInstance();
	}
}
