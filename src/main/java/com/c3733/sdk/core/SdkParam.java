/*
 * Holds SDK settings and credentials in public fields: the constructor builds a character table,
 * copies app and client identifiers from the SDK metadata, and lets a non-empty channel id replace
 * the agent id. Other classes write uid and sessionKey later, and toString lists every declared
 * field by reflection.
 */
package com.c3733.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.utils.SDKUtil;

import java.lang.reflect.Field;

public final class SdkParam {

	/** 用户ID */
	public String uid = null;

	/** 会话ID */
	public String sessionId;

	/** 后台返回的密匙 */
	public String sessionKey;

	/** 网络方法超时时间 */
	public int timeout = 10;

	/** 协议版本号 */
	public String version = "1.0";

	/** 页面资源 */
	public DrawableHelper helper;

	/** 是否使用渠道标识 */
	public boolean channelFlag;

	public String appId;
	public String agentId;
	public String clientId;
	public String clientKey;

	/** 字符表 */
	public char[] charset;

	public SdkParam(Context context) {
		helper = new DrawableHelper(context);

		// The table holds 10 digits, then 26 lowercase and 26 uppercase letters, then 6 symbols,
		// for 68 characters in that order.
		StringBuilder str = new StringBuilder();
		for (int j = 0; j < 10; j++) {
			str.append(j);
		}
		for (int j = 97; j < 123; j++)
			str.append((char) j);
		for (int j = 65; j < 91; j++)
			str.append((char) j);
		str.append("*!/+=#");
		charset = str.toString().toCharArray();

		String agent = SDKUtil.getChannelId(context);
		MetaData metaData = GameSDK.defaultSDK().getMetaData();
		if (metaData != null) {
			// An appid of 0 is stored as "-1"; any other value, such as 7, is stored as its text.
			appId = "" + (metaData.appid == 0 ? -1 : metaData.appid);
			agentId = metaData.agentid;
			clientId ="" + metaData.clientId;
			clientKey = metaData.clientKey;
		}
		// This check runs after the metadata is read, so a channel id always replaces
		// metadata.agentid and also sets channelFlag.
		if (!TextUtils.isEmpty(agent)) {
			channelFlag = true;
			agentId = agent;
		}
	}

	@Override
	public final String toString() {
		// 打印所有字段变量
		StringBuilder log = new StringBuilder();
		Field[] f = getClass().getDeclaredFields();
		if (f != null) {
			try {
				for (Field field : f) {
					log.append(field.getName());
					log.append(":");
					log.append(field.get(this));
					log.append("\n");
				}
			} catch (Exception e) {
				LogUtil.log(e);
			}
		}
		return log.toString();
	}

}
