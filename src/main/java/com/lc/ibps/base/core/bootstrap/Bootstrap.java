package com.lc.ibps.base.core.bootstrap;

/**
 * 服务启动时的初始化项，每个实现为一个Bean，按 @Order 顺序由 {@link BootstrapFactory} 执行
 */
public interface Bootstrap {
	
	void initialization();
}
