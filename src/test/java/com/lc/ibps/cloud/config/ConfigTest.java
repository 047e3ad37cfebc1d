package com.lc.ibps.cloud.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

class ConfigTest {
	
	/** The config bean as the service wires it, over the given properties. */
	private static <T> T config(Class<T> type, Object... keyValues) {
		Map<String, Object> properties = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			properties.put((String) keyValues[i], keyValues[i + 1]);
		}
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", properties));
		context.register(type);
		context.refresh();
		return context.getBean(type);
	}
	
	@Test
	void applicationSettings() {
		Map<String, Integer> weight = new LinkedHashMap<>();
		weight.put("a", 1);
		weight.put("b", 3);
		weight.put("c", 2);
		ApplicationConfig app = config(ApplicationConfig.class, "app.weight", weight,
				"app.pid-file-path", "/opt/app//", "app.pid-file", "", "spring.profiles.active", "dev");
		assertEquals(Arrays.asList("b", "c", "a"), Arrays.asList(app.getOrderedWeight().keySet().toArray()));
		assertEquals("/opt/app/pid", app.getPidFileFullPath());
		assertEquals("ibps.dev", app.getPrefix());
		
		app = config(ApplicationConfig.class, "app.pid-file-path", "/opt/app", "app.pid-file", "app.pid", "app.prefix", "p");
		assertEquals("/opt/app/app.pid", app.getPidFileFullPath());
		assertEquals("p", app.getPrefix());
		assertTrue(config(ApplicationConfig.class).getOrderedWeight().isEmpty());
	}
	
	@Test
	void authorizationIgnoreUrls() {
		AuthorizationConfig defaults = config(AuthorizationConfig.class);
		assertTrue(defaults.isIgnoreUrl("/user/login"));
		assertFalse(defaults.isIgnoreUrl("/env"));
		assertTrue(defaults.isIgnoreUrl("/a/b/c/v2/api-docs"));
		assertFalse(defaults.isIgnoreUrl("/a/b/v2/api-docs"));
		assertFalse(defaults.isIgnoreUrl("/auth/resources/getMenuData"));
		assertTrue(defaults.isIgnorePermissionUrl("/auth/resources/getMenuData"));
		assertTrue(defaults.isIgnorePermissionUrl("/user/login"));
		assertFalse(defaults.isIgnorePermissionUrl("/user/other"));
		
		AuthorizationConfig configured = config(AuthorizationConfig.class, "authorization.ignore-urls", "/user/{id},/x");
		assertTrue(configured.isIgnoreUrl("/user/5"));
		assertFalse(configured.isIgnoreUrl("/user/5/roles"));
		assertFalse(configured.isIgnoreUrl("/user/login/apply"));
	}
	
	@Test
	void clientIpWhiteList() {
		ClientIpConfig defaults = config(ClientIpConfig.class);
		assertTrue(defaults.isWhite("10.1.2.3"));
		
		ClientIpConfig configured = config(ClientIpConfig.class, "ip.white", Arrays.asList("bad", "192.168.1.0,255.255.255.0"));
		assertTrue(configured.isWhite("192.168.1.7"));
		assertFalse(configured.isWhite("192.168.2.7"));
		assertFalse(configured.isWhite("0:0:0:0:0:0:0:1"));
		assertTrue(configured.isWhite(""));
		
		ClientIpConfig pair = config(ClientIpConfig.class, "ip.white", "192.168.1.0,255.255.255.0");
		assertTrue(pair.isWhite("192.168.1.7"));
		assertFalse(pair.isWhite("192.168.2.7"));
	}
	
	@Test
	void gatewaySettings() {
		GatewayConfig gateway = config(GatewayConfig.class, "client.gateway.ignore-urls", "/a,/b", "client.gateway.disable", "true");
		assertEquals(Arrays.asList("/a", "/b"), gateway.getIgnoreUrls());
		assertTrue(gateway.isDisable());
	}
}
