/*
 * Binds the EkaWlanCardApi interface to the native library and initializes it once. It backs
 * EkaWlanCardApi.INSTANCE, so a failed load or a non-OK EkaApiInitialize surfaces as an
 * ExceptionInInitializerError when that interface is first used.
 */
package com.sellenia.client.jna;

import com.sun.jna.Function;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

class Loader {

	public static EkaWlanCardApi load() {
		// JNA refuses the stdcall convention off Windows; there the library uses C calls.
		Map<String, Object> options = new HashMap<String, Object>();
		if (!Platform.isWindows()) {
			options.put(Library.OPTION_CALLING_CONVENTION, Function.C_CONVENTION);
		}
		EkaWlanCardApi instance = (EkaWlanCardApi) Native.loadLibrary("EkaWlanCardApi", EkaWlanCardApi.class, options);
		if (EkaWlanCardApi.OK != instance.EkaApiInitialize()) {
			throw new RuntimeException("Initializing EkaWlanCardApi.dll failed");
		}
		return instance;
	}
}
