package com.renveto.bean;

/** Answer of version_check: the newest version code, the lowest one still allowed, and where to get it. */
public class Version {
	public String Version;// 最新版本号
	public String VersionForce;// 低于此版本必须升级
	public String Url;// 安装包下载地址
	public String Message;// 更新说明
}
