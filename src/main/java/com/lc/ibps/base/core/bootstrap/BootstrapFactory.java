package com.lc.ibps.base.core.bootstrap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * web初始化：按 @Order 顺序执行所有 {@link Bootstrap}
 */
@Component
public class BootstrapFactory {
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private ObjectProvider<Bootstrap> bootstraps;
	
	public void initialization() {
		bootstraps.orderedStream().forEach(bootstrap -> {
			logger.info("Bootstrap ==> {}.", bootstrap.getClass().getName());
			bootstrap.initialization();
		});
	}
}
