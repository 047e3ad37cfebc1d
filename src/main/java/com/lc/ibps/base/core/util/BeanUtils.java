package com.lc.ibps.base.core.util;

public class BeanUtils {
	
	/**
	 * null或空字符串为空
	 */
	public static boolean isEmpty(Object o) {
		return null == o || "".equals(o);
	}
}
