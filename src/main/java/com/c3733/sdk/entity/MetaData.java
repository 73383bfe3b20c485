/*
 * Plain holder of the game's integration values, passed to GameSDK init.
 */
package com.c3733.sdk.entity;

/** 游戏接入参数 */
public final class MetaData {

	public int appid;
	public String agentid;
	public int clientId;
	public String clientKey;

}
