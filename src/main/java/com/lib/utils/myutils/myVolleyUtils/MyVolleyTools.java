/*
 * Turns a parameter map into a GET URL in two ways. initParmas appends the pairs as a plain query
 * string followed by the stored uid and token. initParmas2 wraps them, with a HeadBean built from
 * SharedPreferences, into a ClientBean sent as one URL-encoded JSON "client" parameter.
 */
package com.lib.utils.myutils.myVolleyUtils;

import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.lib.utils.myutils.entity.ClientBean;
import com.lib.utils.myutils.entity.HeadBean;
import com.lib.utils.myutils.util.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * myvolley工具类
 */
public class MyVolleyTools {

	/** 参数封装 */
	public static String initParmas(final SharedPreferences sp,String baseUrl,final Map<String, String> params) {
		String url = "";
		try {
			String url_pare = "";
			//拼接查询参数
			if (params!=null && params.size() >0 ) {
				for (Iterator<String> iter = params.keySet().iterator(); iter.hasNext();) {
					String name = iter.next();
					String value = params.get(name);
					// The first pair opens the query with "?" and later pairs use "&", in the
					// map's iteration order, so {a=1, b=2} gives "?a=1&b=2"; names and values are
					// not encoded.
					if(url_pare.indexOf("?")==-1){
						url_pare = url_pare + "?" + name + "=" + value;
					}else{
						url_pare = url_pare + "&" + name + "=" + value;
					}
				}
				// uid and token are appended right after the query with no separator, and are left
				// out of the logged URL.
				url = baseUrl + url_pare + sp.getString("uid", "") + sp.getString("token", "");
				L.printLog("myvolley", "--url--" + baseUrl + url_pare);
			}else{
				url = baseUrl + url_pare + sp.getString("uid", "") + sp.getString("token", "");
				L.printLog("myvolley", "--url--" + baseUrl + url_pare);
			}

		} catch (Exception e) {
			L.printLog("myvolley", "--initParmas--erro--" + e.toString());
			// Any exception falls back to the bare base URL.
			return baseUrl;
		}
		return url;
	}

	/** 参数封装 */
	public static String initParmas2(Gson gson,final SharedPreferences sp,String baseUrl,final Map<String, String> pa) {
		String action="",module="",phnum="";
		Map<String,String> params = new HashMap<>();
		if(pa.get("modal")!=null){
			module = pa.get("modal");

		}
		if(pa.get("action")!=null){
			action = pa.get("action");
		}
		String userid = sp.getString("uid", "");
		String token = sp.getString("token", "");
		phnum = sp.getString("phnum", "");
		HeadBean headBean = new HeadBean("", "", module, action, userid, token,phnum);
		for (Map.Entry<String, String> stringStringEntry : pa.entrySet()) {
			// modal and action go into the header only; every other entry, such as id=5, goes into
			// the params body.
			if (!stringStringEntry.getKey().equals("modal") && !stringStringEntry.getKey().equals("action")) {
				params.put(stringStringEntry.getKey(), stringStringEntry.getValue());
			}
		}
		return baseUrl + "?client=" + Uri.encode(gson.toJson(new ClientBean(headBean, params)));

	}
    
}
