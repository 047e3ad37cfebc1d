package com.lc.ibps.base.core.util.string;

import java.util.regex.Pattern;

public class StringValidator {
	
	/**
	 * 整个字符串是否匹配正则表达式
	 */
	public static boolean valid(String regex, String value) {
		return null != value && Pattern.matches(regex, value);
	}
}
