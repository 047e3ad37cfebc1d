package com.lc.ibps.base.web.util;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppFileUtil {
	
	private static Logger logger = LoggerFactory.getLogger(AppFileUtil.class);
	
	/**
	 * web应用的根路径
	 */
	private static String appRootPath;
	
	public static void init(ServletContext servletContext) {
		appRootPath = servletContext.getRealPath("/");
		logger.info("App root path ==> {}.", appRootPath);
	}
}
