/*
 * Drives the app from outside and prints each outcome. It calls the module's JS methods as the
 * engine would, then has WeChat's SDK deliver a mini program launch and a login answer to
 * WXEntryActivity. The static helpers turn SDK requests and responses into the intent WeChat would
 * send, and WXEntryActivityTest reuses them. Every check reads Robolectric's queues of started
 * activities and broadcasts on the application, so each step consumes the entry that the step
 * before it left.
 */
package com.valsania.taoquanjingling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.example.moduleopenapp.OpenAppJs;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.valsania.taoquanjingling.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: plays the APICloud engine and WeChat around the app and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/** The intent WeChat sends: the bundle sent to this app with the SDK's own sender. */
	public static Intent fromWeChat(Bundle bundle) {
		Application app = RuntimeEnvironment.getApplication();
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.bundle = bundle;
		// The SDK's sender starts an activity in the target package; the test takes that recorded
		// intent off the queue and adds the token extra to a copy.
		MMessageActV2.send(app, args);
		return new Intent(shadowOf(app).getNextStartedActivity()).putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
	}

	public static Intent fromWeChat(BaseReq req) {
		Bundle bundle = new Bundle();
		// toBundle writes the request's fields as extras, which the bundle overload then sends.
		req.toBundle(bundle);
		return fromWeChat(bundle);
	}

	public static Intent fromWeChat(BaseResp resp) {
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		return fromWeChat(bundle);
	}

	/**
	 * extInfo travels in the app-extend object; WXEntryActivityTest shows it arriving as
	 * app_params, so page=home gives {"app_params":"page=home"}.
	 */
	public static ShowMessageFromWX.Req miniProgramLaunch(String extInfo) {
		WXAppExtendObject extend = new WXAppExtendObject();
		extend.extInfo = extInfo;
		ShowMessageFromWX.Req launch = new ShowMessageFromWX.Req();
		launch.message = new WXMediaMessage(extend);
		return launch;
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity page = Robolectric.buildActivity(EntranceActivity.class).create().get();
		OpenAppJs module = new OpenAppJs(new UZWebView(page));
		module.jsmethod_test(new UZModuleContext(new JSONObject().put("msg", "hello"), page));
		System.out.println("test: toast " + ShadowToast.getTextOfLatestToast());
		UZModuleContext call = new UZModuleContext(new JSONObject().put("package", app.getPackageName()), page);
		module.jsmethod_openAppMarket(call);
		System.out.println("openAppMarket, installed: " + call.result);
		// The package is not installed, so the module starts the store intent instead of calling
		// back, and its data is printed.
		module.jsmethod_openAppMarket(new UZModuleContext(new JSONObject().put("package", "com.example.absent"), page));
		System.out.println("openAppMarket, not installed: " + shadowOf(app).getNextStartedActivity().getData());

		// The listener is set before the launch is delivered, because the activity reports to
		// whatever UzWx.miniToApp holds at that moment.
		UzWx.miniToApp = new UZModuleContext(new JSONObject(), page);
		Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(miniProgramLaunch("page=home"))).create();
		System.out.println("mini program launch: listener " + UzWx.miniToApp.result + ", EntranceActivity "
				+ shadowOf(app).getNextStartedActivity().getStringExtra("wx_arguments"));
		SendAuth.Resp login = new SendAuth.Resp();
		login.code = "login-code";
		Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(login)).create();
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		System.out.println("login answer: " + broadcast.getAction() + " " + broadcast.getExtras());
	}
}
