/*
 * Agent port, read on every call so that a value set while the program runs applies to the next
 * connection; a value that is not a number falls back to 9099.
 */
package com.fenvevo.util.common;

/**
 * 描述：升级代理配置。
 */
public class AgentConfig {

	/**
	 * 升级代理端口：系统属性 autoupdate.port，未设置时为 9099。每次调用时读取。
	 */
	public static int getAutoUpdatePort() {
		return Integer.getInteger("autoupdate.port", 9099);
	}
}
