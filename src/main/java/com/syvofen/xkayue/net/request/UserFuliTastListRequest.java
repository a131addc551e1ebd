/*
 * Sends a user id with proxy, VPN, ua and network-type values, all as Strings set in the
 * constructor.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class UserFuliTastListRequest implements Serializable {
	private String isWifiProxy;// ,,true,是否是代理
	private String isVpn;// ,,true,是否vpn
	private String openid;// ,,true,用户id
	private String ua;//,,true,ua参数
	private String netType;//,,true,网络类型
	/**
	 * Not a constructor parameter and has no setter, so every instance carries "wk" here.
	 */
	private String mediaCode = "wk";//,,true,媒体标识

	public UserFuliTastListRequest(String openid, String isWifiProxy, String isVpn, String ua, String netType) {
		this.openid = openid;
		this.isWifiProxy = isWifiProxy;
		this.isVpn = isVpn;
		this.ua = ua;
		this.netType = netType;
	}
}
