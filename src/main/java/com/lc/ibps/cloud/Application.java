package com.lc.ibps.cloud;

import com.lc.ibps.cloud.bootstrap.AbstractCommandLineRunner;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 服务启动类，同时是服务的启动执行器；proxyBeanMethods = false 使日志名为本类而非CGLIB代理类
 */
@SpringBootApplication(scanBasePackages = "com.lc.ibps", proxyBeanMethods = false)
public class Application extends AbstractCommandLineRunner {
	
	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}
	
	@Override
	protected void ext() {
	}
}
