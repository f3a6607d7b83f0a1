/*
 * Checks how WXEntryActivity handles intents built by HostExample.fromWeChat. WeChat requests
 * start EntranceActivity with the request's fields as extras, and a mini program launch also
 * reaches the JS listener. Answers become one package-scoped broadcast while the activity
 * finishes. The helpers read Robolectric's application-wide queues, so each assertion takes
 * exactly the entry that its start produced.
 */
package com.valsania.taoquanjingling.wxapi;

import static com.valsania.taoquanjingling.HostExample.fromWeChat;
import static com.valsania.taoquanjingling.HostExample.miniProgramLaunch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static WXEntryActivity start(Intent intent) {
		return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
	}

	private static Intent getMessage(String transaction) {
		GetMessageFromWX.Req req = new GetMessageFromWX.Req();
		req.transaction = transaction;
		return fromWeChat(req);
	}

	private String startedEntrance(String extra) {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
		// Flags are compared exactly, so any other flag added to the started intent fails the
		// test.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
		return started.getStringExtra(extra);
	}

	/** The named extras of the one broadcast that an answer gives, the activity finishing. */
	private String broadcastOf(Intent answer, String... names) {
		// Clearing first makes the count of one belong to this answer alone.
		shadowOf(app).clearBroadcastIntents();
		assertTrue(start(answer).isFinishing());
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(app.getPackageName() + ".weixinshare", broadcast.getAction());
		assertEquals(app.getPackageName(), broadcast.getPackage());
		StringBuilder extras = new StringBuilder();
		for (String name : names) {
			extras.append(' ').append(broadcast.getExtras().get(name));
		}
		// Drops the leading space; at least one name is needed, since substring(1) of an empty
		// builder throws.
		return extras.substring(1);
	}

	@Test
	public void getMessageRequestStartsTheAppWithWeChatsExtras() {
		assertTrue(start(getMessage("t3")).isFinishing());
		assertEquals("t3", startedEntrance("_wxapi_basereq_transaction"));
	}

	@Test
	public void miniProgramLaunchReachesTheListenerAndTheApp() throws Exception {
		// Both intents are built before any start, because each fromWeChat call takes its own
		// intent off the same started-activity queue that startedEntrance reads.
		Intent first = fromWeChat(miniProgramLaunch("page=home"));
		Intent second = fromWeChat(miniProgramLaunch("page=cart"));
		UzWx.miniToApp = new UZModuleContext(new JSONObject(), app);
		assertTrue(start(first).isFinishing());
		assertEquals("{\"app_params\":\"page=home\"}", UzWx.miniToApp.result.toString());
		assertEquals("{\"app_params\":\"page=home\"}", startedEntrance("wx_arguments"));
		// With no listener, the launch still starts the app with its arguments.
		UzWx.miniToApp = null;
		assertTrue(start(second).isFinishing());
		assertEquals("{\"app_params\":\"page=cart\"}", startedEntrance("wx_arguments"));
	}

	@Test
	public void answersAreBroadcastWithTheirTypesFields() {
		SendAuth.Resp login = new SendAuth.Resp();
		login.errCode = -4;
		login.errStr = "denied";
		login.code = "login-code";
		// type is the SDK's response type, 1 for a login answer; errCode, errStr as msg, and code
		// pass through unchanged.
		assertEquals("-4 1 denied login-code", broadcastOf(fromWeChat(login), "errCode", "type", "msg", "code"));
		WXLaunchMiniProgram.Resp back = new WXLaunchMiniProgram.Resp();
		back.extMsg = "from-mini";
		assertEquals("19 from-mini", broadcastOf(fromWeChat(back), "type", "extMsg"));
		ShowMessageFromWX.Req subscribe = new ShowMessageFromWX.Req();
		subscribe.message = new WXMediaMessage();
		// Each query field is broadcast under its own name, template_id as templateId and openid
		// as openId, next to type 18.
		subscribe.message.messageExt = "?wx_internal_resptype=subscribemessage&openid=o1&template_id=t1"
				+ "&scene=7&action=confirm&reserved=r1";
		assertEquals("18 t1 confirm o1 r1 7", broadcastOf(fromWeChat(subscribe),
				"type", "templateId", "action", "openId", "reserved", "scene"));
	}

	@Test
	public void secondDeliveryIsHandledFromTheNewIntent() {
		Intent first = fromWeChat(new SendAuth.Resp());
		// The first intent is an answer, which starts nothing; the request given through newIntent
		// is what starts EntranceActivity, as its transaction shows.
		Robolectric.buildActivity(WXEntryActivity.class, first).create().newIntent(getMessage("second"));
		assertEquals("second", startedEntrance("_wxapi_basereq_transaction"));
	}
}
