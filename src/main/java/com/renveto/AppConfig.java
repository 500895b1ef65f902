package com.renveto;

/**
 * Server addresses and app ids. Every address is a setting that points at this machine, where the
 * stand-in servers of stubs/ run; the system properties override them (e.g. -Dbackend.port=18080).
 */
public class AppConfig {
	public static final String serverHost = System.getProperty("server.host", "127.0.0.1");
	/** Port of the shop backend (HTTP). */
	public static final int backendPort = Integer.getInteger("backend.port", 18080);
	/** Port of the customer-service chat server (MINA text lines). */
	public static final int serverPort = Integer.getInteger("chat.port", 18081);

	public static final String serverUrl = "http://" + serverHost + ":" + backendPort;
	public static final String apiUrl = serverUrl + "/api";
	public static final String cookieDomain = serverHost;

	public static final String info1Url = serverUrl + "/page/agreement";// 用户协议
	public static final String info2Url = serverUrl + "/page/invite_code";// 如何获取邀请码
	public static final String info3Url = serverUrl + "/page/points";// 积分说明
	public static final String info4Url = serverUrl + "/page/new_version";// 新版本介绍
	public static final String info5Url = serverUrl + "/page/agent";// 代理招募
	public static final String info6Url = serverUrl + "/page/sign_rules";// 签到规则
	public static final String wxTutorialUrl = serverUrl + "/page/page/article/id/12";// 朋友圈转发教程

	public static final String weChatAppId = "wx0000000000000000";
	public static final String qqAppId = "100000000";
	public static final String weiboAppKey = "1000000000";
}
