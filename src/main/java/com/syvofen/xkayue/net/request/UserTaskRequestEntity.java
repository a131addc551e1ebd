/*
 * Same shape as UserDataRequest: a user id plus os forced to "android" by both the initializer and
 * the constructor.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class UserTaskRequestEntity implements Serializable {
	private String openid;// ,,true,用户id
	private String os = "android";// ,,true,操作系统(Android或者Ios)

	public UserTaskRequestEntity(String openid) {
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
