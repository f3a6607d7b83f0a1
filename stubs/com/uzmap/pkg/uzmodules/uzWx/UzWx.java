package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/** Stand-in for APICloud's WeChat module. */
public class UzWx {

	/** The JS listener for launches from a mini program; null until JS registers one. */
	public static UZModuleContext miniToApp;
}
