/*
 * Looks up interface text by key in one bundle, loaded when the class is first used; a key the
 * bundle lacks throws MissingResourceException.
 */
package com.fenvevo.anywhere;

import java.util.ResourceBundle;

/**
 * 描述：界面及提示信息的文字资源，取自 language.properties。
 */
public class UniverLanguage {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("language");

	/**
	 * 按键名取文字
	 */
	public static String getString(String key) {
		return bundle.getString(key);
	}
}
