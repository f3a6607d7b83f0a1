package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

/** Stand-in for the APICloud engine's module base: a native module on a page's web view. */
public class UZModule {

	protected Context mContext;

	public UZModule(UZWebView webView) {
		mContext = webView.getContext();
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(intent);
	}
}
