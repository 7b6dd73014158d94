/*
 * Gives the rest of the program one place to find the install folder; a relative install.home
 * resolves against the working directory because the path is made absolute.
 */
package com.fenvevo.anywhere;

import java.io.File;

/**
 * 描述：数据库安装信息。
 */
public class LoginConnection {

	/**
	 * 安装目录的绝对路径：系统属性 install.home，未设置时为当前工作目录。每次调用时读取。
	 */
	public static String getInstallHomePath() {
		return new File(System.getProperty("install.home", System.getProperty("user.dir"))).getAbsolutePath();
	}
}
