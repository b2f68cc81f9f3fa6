/*
 * Holds the request header for API calls: ids, a timestamp and random seq set at creation, caller
 * module, action, user, token, phone number and an MD5 key over them. The eight-argument
 * constructor also syncs the function and last ids with the MyApplication singleton.
 */
package com.lib.utils.myutils.entity;

import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.MD5;

import java.util.Date;

/**
 * 头实体
 */
public class HeadBean {

	private String clientid = "1";
	private String clientver = "1";
	private String appid = "";
	private String appver = "";
	private String time = ContentData.sdf2.format(new Date());
    private String seq = ContentData.getRandomPwd();
	private String appType = "0";
	private String modal;
	private String action;
	private String user;
	private String token ;
	private String key;
	private String phnum ;
	private String functionId;
	private String lastId;

	public HeadBean() {
		super();
	}
	public HeadBean(String appid, String appver, String modal, String action,
			String user, String token, String phnum) {
		super();
		this.appid = appid;
		this.appver = appver;
		this.modal = modal;
		this.action = action;
		this.user = user;
		this.token = token;
		// Field initializers have already set time and seq, so the key covers the same values that
		// are sent; the no-argument constructor leaves key null.
		this.key = MD5.md5(clientid+ "YOUR_SIGN_SALT" + time + user + seq + token);
		this.phnum = phnum;
		this.functionId = "";
		this.lastId = "";
	}
	public HeadBean(String appid, String appver, String modal, String action,
					String user, String token, String phnum, String fuctionId
			) {
		super();
		this.appid = appid;
		this.appver = appver;
		this.modal = modal;
		this.action = action;
		this.user = user;
		this.token = token;
		this.key = MD5.md5(clientid+ "YOUR_SIGN_SALT" + time + user + seq + token);
		this.phnum = phnum;
		// The function id is sent only when it differs from the one stored on MyApplication or
		// none is stored, and is then stored. Stored "A" with "A" sends ""; with "B" it sends and
		// stores "B"; a null argument sends "".
		if((MyApplication.getInstance().fuctionId != null && !MyApplication.getInstance().fuctionId.equals(fuctionId)) || MyApplication.getInstance().fuctionId == null){
			if(fuctionId != null){
				this.functionId = fuctionId;
				MyApplication.getInstance().fuctionId = this.functionId;
			}else{
				this.functionId = "";
			}
		}else{
			this.functionId = "";
		}
		if(MyApplication.getInstance().lastId!=null){
			this.lastId = MyApplication.getInstance().lastId;
		}else{
			this.lastId="";
		}

	}


}
