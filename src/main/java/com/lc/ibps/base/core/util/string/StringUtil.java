package com.lc.ibps.base.core.util.string;

public class StringUtil {
	
	/**
	 * 去掉字符串末尾的后缀，直到不再以该后缀结尾，例如 "/opt/app//" 去掉 "/" 得到 "/opt/app"。
	 */
	public static String trimSuffix(String str, String suffix) {
		while (null != str && !suffix.isEmpty() && str.endsWith(suffix)) {
			str = str.substring(0, str.length() - suffix.length());
		}
		return str;
	}
}
