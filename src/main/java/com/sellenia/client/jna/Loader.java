package com.sellenia.client.jna;

import com.sun.jna.Native;

class Loader {

	/**
	 * Loads EkaWlanCardApi (EkaWlanCardApi.dll on Windows) and throws unless EkaApiInitialize
	 * returns OK.
	 */
	public static EkaWlanCardApi load() {
		EkaWlanCardApi instance = (EkaWlanCardApi) Native.loadLibrary("EkaWlanCardApi", EkaWlanCardApi.class);
		if (EkaWlanCardApi.OK != instance.EkaApiInitialize()) {
			throw new RuntimeException("Initializing EkaWlanCardApi.dll failed");
		}
		return instance;
	}
}
