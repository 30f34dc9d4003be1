// A plain stand-in for the OpenFeint SDK, which the game links in the real world: it holds what the game
// set it up with and nothing more.
package com.openfeint.internal;

import android.content.Context;

public class OpenFeintInternal {
	public static String appStore = "android";

	private static OpenFeintInternal instance;

	private final Context context;
	private final String appID;

	private OpenFeintInternal(Context context, String appID) {
		this.context = context;
		this.appID = appID;
	}

	/** The game's own set-up call, with its Activity and app id. */
	public static void initialize(Context context, String appID) {
		instance = new OpenFeintInternal(context, appID);
	}

	/** Null until the game has set OpenFeint up. */
	public static OpenFeintInternal getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public String getAppID() {
		return appID;
	}
}
