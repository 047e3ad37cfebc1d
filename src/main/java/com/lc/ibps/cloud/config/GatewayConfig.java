/*
 * Supplies the gateway disable flag and the paths the gateway skips, reading each key from the
 * Environment per call with the field values as fallbacks.
 */
package com.lc.ibps.cloud.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
public class GatewayConfig {
	@Autowired
	private Environment env;
	
	/**
	 * 网关功能是否关闭。
	 */
	public static final String disableKey = "client.gateway.disable";
	private boolean disable = false;
	
	/**
	 * 忽略URL，如果是静态资源的可以配置上
	 */
	public static final String ignoreUrlsKey = "client.gateway.ignore-urls";
	private List<String> ignoreUrls = new ArrayList<>();
	
	public GatewayConfig() {
		ignoreUrls.add("/health");
		ignoreUrls.add("/favicon.ico");
		ignoreUrls.add("/cat/s/router");
	}

	public boolean isDisable() {
		if(env.containsProperty(disableKey)) {
			return env.getProperty(disableKey, Boolean.class, disable);
		}
		return disable;
	}
	
	public List<String> getIgnoreUrls() {
		if(env.containsProperty(ignoreUrlsKey)) {
			// A configured list replaces the three built-in paths rather than adding to them.
			return env.getProperty(ignoreUrlsKey, List.class, ignoreUrls);
		}
		return ignoreUrls;
	}
}
