package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 从运行中的Spring上下文取得Bean
 */
@Component
public class AppUtil implements ApplicationContextAware {
	
	private static ApplicationContext context;
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}
	
	public static <T> T getBean(Class<T> cls) {
		return context.getBean(cls);
	}
}
