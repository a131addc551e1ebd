/*
 * Carries a user id plus an os field fixed to "android". The constructor assigns os again, so
 * every new instance holds that value until setOs changes it.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class UserDataRequest implements Serializable {
	private String openid;// ,,true,用户id
	private String os = "android";// ,,true,操作系统(Android或者Ios)

	public UserDataRequest(String openid) {
		this.openid = openid;
		this.os = "android";
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

}
