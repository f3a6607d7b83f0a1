package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the APICloud engine's JS call: its arguments, and its callback keeps what it got. */
public class UZModuleContext {

	private final JSONObject arguments;
	private final Context context;
	public JSONObject result;

	public UZModuleContext(JSONObject arguments, Context context) {
		this.arguments = arguments;
		this.context = context;
	}

	public String optString(String name) {
		return arguments.optString(name);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Stores ret and ignores delete; APICloud's version sends ret to the JS callback.
	 */
	public void success(JSONObject ret, boolean delete) {
		result = ret;
	}
}
