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
		String _http = "http";
		String _httpUrl = "http://";
		if(!url.startsWith(_http)){
			url = _httpUrl + url;
		}
		boolean flag = isInstall(moduleContext,_package);
		// Only the installed case reports back to JS; the market and browser paths send no
		// callback.
		if(flag){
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
				String str = "market://details?id=" + _package;
				Intent localIntent = new Intent(Intent.ACTION_VIEW);
				localIntent.setData(Uri.parse(str));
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
		List<PackageInfo> infos = con.getPackageManager().getInstalledPackages(0);
		List<String> pns = new ArrayList<String>();
		for (int i = 0; i < infos.size(); i++) {
			String pn = infos.get(i).packageName;
			pns.add(pn);
		}
		// Exact, case-sensitive package name match.
		boolean flag = pns.contains(_package);
		return flag;
	}
	
	
	//打开网络链接
	private void openLinkSystem(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

   
}
