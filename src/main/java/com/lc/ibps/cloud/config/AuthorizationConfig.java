/*
 * Decides which request paths skip authorization and which skip only the permission check, and
 * supplies filter flags plus default client and user credentials. Each getter reads its key from
 * the Environment per call and otherwise returns the field's initial value. Path matching compares
 * a URL with each pattern segment by segment, where a segment written as "*" or wrapped in braces
 * matches any value. A configured list replaces the built-in one rather than adding to it.
 */
package com.lc.ibps.cloud.config;

import cn.hutool.core.text.StrSpliter;

import com.lc.ibps.base.core.util.string.StringValidator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
public class AuthorizationConfig {
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private Environment env;
	
	public static final String enableKey = "authorization.enable";
	/**
	 * Filter flags default to true both here and in the getProperty fallback, so each filter is on
	 * unless its key is set to false.
	 */
	private boolean enable = true;
	
	public static final String accessTokenFilterEnableKey = "authorization.access-token-filter-enable";
	private boolean accessTokenFilterEnable = true;
	
	public static final String generatorFilterEnableKey = "authorization.generator-filter-enable";
	private boolean generatorFilterEnable = true;
	
	public static final String validatorFilterEnableKey = "authorization.validator-filter-enable";
	private boolean validatorFilterEnable = true;
	
	public static final String permissionFilterEnableKey = "authorization.permission-filter-enable";
	private boolean permissionFilterEnable = true;
	
	public static final String defaultClientKey = "authorization.default-client";
	/**
	 * Default client, secret, username and password are each returned when their own key is
	 * absent; a configured value overrides each one separately.
	 */
	private String defaultClient = "ibps";
	
	public static final String defaultSecretKey = "authorization.default-secret";
	private String defaultSecret = "<default-client-secret>";
	
	public static final String defaultUsernameKey = "authorization.default-username";
	private String defaultUsername = "admin";
	
	public static final String defaultPasswordKey = "authorization.default-password";
	private String defaultPassword = "1";	
	
	
	public static final String ignoreUrlsKey = "authorization.ignore-urls";
	private final List<String> ignoreUrls = new ArrayList<>();
	
	public static final String ignorePermissionUrlsKey = "authorization.ignore-permission-urls";
	private final List<String> ignorePermissionUrls = new ArrayList<>();
	
	/**
	 * Built-in patterns come in two forms, with the full service prefix such as /ibps/oauth2/v3
	 * and without it, so the same endpoints match with or without that prefix.
	 */
	public AuthorizationConfig() {
		// The three wildcard segments let this match any five-segment path ending in v2/api-docs,
		// e.g. /a/b/c/v2/api-docs.
		ignoreUrls.add("/*/*/*/v2/api-docs");
		ignoreUrls.add("/ibps/oauth2/v3/authorize/apply");
		ignoreUrls.add("/ibps/oauth2/v3/authentication/apply");
		ignoreUrls.add("/ibps/oauth2/v3/authentication/switch");
		ignoreUrls.add("/ibps/oauth2/v3/authentication/switch/exit");
		ignoreUrls.add("/ibps/oauth2/v3/authentication/verify");
		ignoreUrls.add("/ibps/oauth2/v3/user/captcha");
		ignoreUrls.add("/ibps/oauth2/v3/user/login");
		ignoreUrls.add("/ibps/oauth2/v3/user/login/apply");
		ignoreUrls.add("/ibps/oauth2/v3/user/open");
		ignoreUrls.add("/ibps/oauth2/v3/user/register");
		ignoreUrls.add("/ibps/oauth2/v3/user/forget");
		ignoreUrls.add("/ibps/oauth2/v3/user/send/sms");

		ignoreUrls.add("/ibps/platform/v3/auth/api/grant/has/anonymous/api/grant");
		
		// for none client
		ignoreUrls.add("/authorize/apply");
		ignoreUrls.add("/authentication/apply");
		ignoreUrls.add("/authentication/switch");
		ignoreUrls.add("/authentication/switch/exit");
		ignoreUrls.add("/authentication/verify");
		ignoreUrls.add("/user/captcha");
		ignoreUrls.add("/user/login");
		ignoreUrls.add("/user/login/apply");
		ignoreUrls.add("/user/open");
		ignoreUrls.add("/user/register");
		ignoreUrls.add("/user/forget");
		ignoreUrls.add("/user/send/sms");

		ignoreUrls.add("/auth/api/grant/has/anonymous/api/grant");
		
		ignoreUrls.add("/swagger-ui.html");
		ignoreUrls.add("/v2/api-docs");
		ignoreUrls.add("/health");
		ignoreUrls.add("/favicon.ico");
		
		ignoreUrls.add("/cat/s/router");
        
		// 忽略操作权限
		ignorePermissionUrls.add("/auth/sub/system/findCurrentUserSubSystem");
		ignorePermissionUrls.add("/auth/resources/getMenuData");
	}
	
	public boolean isIgnoreUrl(String url) {
		return isIgnore(getIgnoreUrls(), url);
	}
	
	public boolean isIgnorePermissionUrl(String url){
		// A URL ignored for authorization is also ignored for permissions, so the permission list
		// needs only paths that must still be logged in.
		return isIgnore(getIgnoreUrls(), url) || isIgnore(getIgnorePermissionUrls(), url);
	}
	
	/**
	 * 判断是否需要忽略URl。
	 * 
	 * @param ignoreUrls
	 * @param url
	 * @return
	 */
	private boolean isIgnore(List<String> ignoreUrls, String url){
		// An exact string match is tried first, which handles patterns without placeholders before
		// any splitting.
		if(ignoreUrls.contains(url)){
			logger.debug("ignore url: {} match {}.", url, url);
			return true;
		}
		
		String[] urlArray = StrSpliter.splitPathToArray(url);
		for (String ignoreUrl : ignoreUrls) {
			// 如果长度不一致，可以直接跳过
			String[] ignoreUrlArray = StrSpliter.splitPathToArray(ignoreUrl);
			// Segment counts must agree because no pattern element spans several segments; e.g.
			// /user/login never matches /user/login/apply.
			if(urlArray.length != ignoreUrlArray.length){
				continue;
			}
			
			String urlElement = null;
			String ignoreUrlElement = null;
			// Matches a segment that is wholly a brace placeholder such as {id}, so the pattern
			// /user/{id} matches /user/42.
			String pattern = "^\\{.*\\}$";
			// Reset for each pattern; it stays true only if every segment matches, which also
			// holds when both sides split into zero segments.
			boolean isMatch = true;
			int len = urlArray.length;
			for (int i = 0; i < len; i++) {
				urlElement = urlArray[i];
				
				ignoreUrlElement = ignoreUrlArray[i];
				
				// 匹配正则表达式
				if(StringValidator.valid(pattern,ignoreUrlElement) || "*".equals(ignoreUrlElement)){
					isMatch = true;
				}else if(ignoreUrlElement.equals(urlElement)){
					isMatch = true;
				}else{
					// One differing literal segment rejects this pattern, and the outer loop moves
					// on to the next one.
					isMatch = false;
					break;
				}
			}
			
			// 如果为true,表示一个整个都匹配上了
			if(isMatch){
				logger.debug("ignore url: {} match {}.", url, ignoreUrl);
				return true;
			}
		}
		return false;
	}
	
	public List<String> getIgnoreUrls() {
		if(env.containsProperty(ignoreUrlsKey)) {
			// A configured value replaces the whole built-in list, so defaults that are still
			// wanted must also be listed in the property.
			return env.getProperty(ignoreUrlsKey, List.class, ignoreUrls);
		}
		return ignoreUrls;
	}

	public List<String> getIgnorePermissionUrls() {
		if(env.containsProperty(ignorePermissionUrlsKey)) {
			return env.getProperty(ignorePermissionUrlsKey, List.class, ignorePermissionUrls);
		}
		return ignorePermissionUrls;
	}
	
	public boolean isEnable() {
		if(env.containsProperty(enableKey)) {
			return env.getProperty(enableKey, Boolean.class, true);
		}
		return enable;
	}
	
	public boolean isAccessTokenFilterEnable() {
		if(env.containsProperty(accessTokenFilterEnableKey)) {
			return env.getProperty(accessTokenFilterEnableKey, Boolean.class, true);
		}
		return accessTokenFilterEnable;
	}
	
	public boolean isGeneratorFilterEnable() {
		if(env.containsProperty(generatorFilterEnableKey)) {
			return env.getProperty(generatorFilterEnableKey, Boolean.class, true);
		}
		return generatorFilterEnable;
	}
	
	public boolean isValidatorFilterEnable() {
		if(env.containsProperty(validatorFilterEnableKey)) {
			return env.getProperty(validatorFilterEnableKey, Boolean.class, true);
		}
		return validatorFilterEnable;
	}
	
	public boolean isPermissionFilterEnable() {
		if(env.containsProperty(permissionFilterEnableKey)) {
			return env.getProperty(permissionFilterEnableKey, Boolean.class, true);
		}
		return permissionFilterEnable;
	}
	
	public String getDefaultClient() {
		if(env.containsProperty(defaultClientKey)) {
			return env.getProperty(defaultClientKey, defaultClient);
		}
		return defaultClient;
	}
	
	public String getDefaultSecret() {
		if(env.containsProperty(defaultSecretKey)) {
			return env.getProperty(defaultSecretKey, defaultSecret);
		}
		return defaultSecret;
	}
	
	public String getDefaultUsername() {
		if(env.containsProperty(defaultUsernameKey)) {
			return env.getProperty(defaultUsernameKey, defaultUsername);
		}
		return defaultUsername;
	}
	
	public String getDefaultPassword() {
		if(env.containsProperty(defaultPasswordKey)) {
			return env.getProperty(defaultPasswordKey, defaultPassword);
		}
		return defaultPassword;
	}
}
