/*
 * Bridges script calls to Android: one shows a toast, and the other checks whether a package is
 * installed. If it is, it reports that back through the module context; otherwise it opens the
 * store listing, falling back to a browser link when starting the store page throws.
 */
package com.example.moduleopenapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAppJs extends UZModule {
	
	public OpenAppJs(UZWebView webView) {
		super(webView);
	}
	
	//自定义
	public void jsmethod_test(UZModuleContext moduleContext){
		String msg = moduleContext.optString("msg");
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	//应用已安装则返回结果, 否则打开应用商店中指定包名的页面, 失败时打开网页链接
	public void jsmethod_openAppMarket(UZModuleContext moduleContext){
		String _package = moduleContext.optString("package");
		String url = moduleContext.optString("url");
		if(!url.startsWith("http")){
			url = "http://" + url;
		}
		// Only this installed branch calls back to the script; the store and browser branches send
		// no result.
		if(isInstall(moduleContext,_package)){
			JSONObject ret = new JSONObject();
			try {
				ret.put("install", true);
				ret.put("msg", "此应用已安装");
				moduleContext.success(ret, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try { 
				Intent localIntent = new Intent(Intent.ACTION_VIEW);
				localIntent.setData(Uri.parse("market://details?id=" + _package));
				startActivity(localIntent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "打开应用商店失败", Toast.LENGTH_SHORT).show();
				openLinkSystem(url);
			}
		}
	}
	
	private boolean isInstall(UZModuleContext moduleContext, String _package){
		Context con = moduleContext.getContext();
		// Names are matched exactly and case-sensitively against every installed package.
		List<PackageInfo> infos = con.getPackageManager().getInstalledPackages(0);
		List<String> pns = new ArrayList<String>();
		for (int i = 0; i < infos.size(); i++) {
			pns.add(infos.get(i).packageName);
		}
		return pns.contains(_package);
	}
	
	
	//打开网络链接
	private void openLinkSystem(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

   
}
