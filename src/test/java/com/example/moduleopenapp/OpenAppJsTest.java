/*
 * Checks the module's two JS methods on a Robolectric activity: test shows its msg as a toast, and
 * openAppMarket either tells the call that the package is installed or starts an activity. The
 * openAppMarket helper runs one call and returns whichever outcome happened, the callback's JSON
 * or the started intent's data, so one assertion covers both paths.
 */
package com.example.moduleopenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenAppJsTest {

	private final Activity page = Robolectric.buildActivity(EntranceActivity.class).create().get();
	private final OpenAppJs module = new OpenAppJs(new UZWebView(page));

	private String openAppMarket(String _package, String url) throws Exception {
		UZModuleContext call = new UZModuleContext(new JSONObject().put("package", _package).put("url", url), page);
		module.jsmethod_openAppMarket(call);
		Intent started = shadowOf(page).getNextStartedActivity();
		// A result means the installed branch ran and nothing was started; otherwise the started
		// intent's URI is returned.
		return call.result != null ? call.result.toString() : started.getDataString();
	}

	@Test
	public void testShowsTheMessage() throws Exception {
		module.jsmethod_test(new UZModuleContext(new JSONObject().put("msg", "hello"), page));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openAppMarketReportsInstalledElseOpensTheStore() throws Exception {
		assertEquals("{\"install\":true,\"msg\":\"此应用已安装\"}", openAppMarket(page.getPackageName(), "example.com"));
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals("market://details?id=com.example.absent", openAppMarket("com.example.absent", "example.com"));
	}

	@Test
	public void withNoStoreTheUrlOpensInTheBrowser() throws Exception {
		shadowOf(page.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, web);
		assertEquals("http://example.com", openAppMarket("com.example.absent", "example.com"));
		assertEquals("打开应用商店失败", ShadowToast.getTextOfLatestToast());
		assertEquals("http://example.com", openAppMarket("com.example.absent", "http://example.com"));
	}
}
