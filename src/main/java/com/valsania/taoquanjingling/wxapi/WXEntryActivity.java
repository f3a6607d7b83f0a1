/*
 * Receives callbacks from the WeChat SDK and relays them into the app before closing itself. On
 * create and on each new intent, the SDK parses the intent and calls onReq for requests coming
 * from WeChat or onResp for results of calls the app made. Requests relaunch the entrance
 * activity, carrying either the original extras or a JSON string holding the mini program's
 * extInfo, which also goes to a static script callback when one is set. Responses become an
 * in-package broadcast whose extras depend on the response type.
 */
package com.valsania.taoquanjingling.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXEntryActivity";
	/**
	 * Created in onCreate and reused by onNewIntent, which therefore relies on onCreate having run
	 * first.
	 */
	private IWXAPI api;   
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Alex", "=========onCreate============");
        String appId = Util.getAppId(getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("Alex", "=========onNewIntent============");
        // setIntent makes later getIntent calls, such as the extras copy in goToGetMsg, see this
        // newest intent rather than the one that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("Alex", "=========onReq============");
        try{
            if (req != null) {
                // Type 3 forwards the original intent's extras to the entrance activity. Every
                // other request is cast to ShowMessageFromWX.Req carrying a WXAppExtendObject, and
                // any cast or JSON failure is caught below, which finishes the activity too.
                if(req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX){
                    goToGetMsg();
                }else{
                    Log.e("Alex", "=========req is not null ============");
                    ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                    if (showReq!=null) {
                        Log.e("Alex", "=========showReq is not null ============");
                        WXMediaMessage wxMsg = showReq.message;
                        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
                        
                        String extInfo = obj.extInfo;
                        JSONObject result = new JSONObject();
                        result.put("app_params", extInfo);
                        // The static miniToApp callback is only invoked when non-null; the
                        // relaunch below happens either way.
                        if(UzWx.miniToApp != null){
                            UzWx.miniToApp.success(result, false);
                        }
                        startMyActivity(result);
                        finish();
                    }
                }
            }
            
        }catch(Exception e){
            // Covers a failed cast, a null message or media object and JSON errors; the activity
            // then closes, possibly without relaunching the app.
            finish();
        }
        
    }
    
    // 启动app
    private void goToGetMsg(){
        Intent intent = new Intent(this, EntranceActivity.class);
        // NEW_TASK with SINGLE_TOP reuses an entrance activity already at the top of its task
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Copies every extra WeChat delivered on the current intent onto the launch intent.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
    
 // 启动app
    private void startMyActivity(JSONObject result){
        Intent intent = new Intent(this, EntranceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The JSON travels as a string, e.g. {"app_params":"abc"}, so the receiver has to parse it
        // back.
        intent.putExtra("wx_arguments", result.toString());
        startActivity(intent);
    }
    

    @Override
    public void onResp(BaseResp resp) {
    	Log.e("Alex", "=========onResp============");
        // The intent has no component; it is addressed only by the action and package set below.
        Intent intent = new Intent();
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("type", resp.getType());
        intent.putExtra("msg", resp.errStr);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Each branch casts resp to the subtype matching its type constant; other types carry
            // only errCode, type and msg.
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
            intent.putExtra("extMsg", extraData);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
        	SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            intent.putExtra("templateId", subscribeMsgResp.templateID);
            intent.putExtra("action", subscribeMsgResp.action);
            intent.putExtra("openId", subscribeMsgResp.openId);
            intent.putExtra("reserved",subscribeMsgResp.reserved);
            intent.putExtra("scene",subscribeMsgResp.scene);
		}
        // The action is the package name plus ".weixinshare", and setPackage limits delivery to
        // receivers inside this same app.
        intent.setAction(this.getPackageName() + ".weixinshare");
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
        // The switch only logs; the broadcast has already gone out whatever the error code.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            default:
                Log.v(TAG, "发送返回");
                break;
        }

        // Finishing here means this entry activity does not stay open after relaying a response.
        finish();
    }
}
