/*
 * Serves application settings to other beans by reading each key from the Spring Environment on
 * every call rather than caching it, and falls back to the field's initial value when the key is
 * absent. Some values are derived. The pid file path joins a directory and a file name. The prefix
 * is built from the active profile. The weight map can be returned sorted by descending weight.
 */
package com.lc.ibps.cloud.config;

import cn.hutool.core.util.URLUtil;

import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.util.ClassUtils;

/**
 * Each getter returns the Environment value when its key is present and otherwise the field's
 * initial value. The fields are never assigned here, so getters for fields without an initializer
 * (pidFile, id, version, name, ipAddress, port) return null when the key is absent.
 */
@Configuration
public class ApplicationConfig {
	
	@Autowired
	private Environment env;
	
	/**
	 * 是否使用ribbon转发
	 */
	public static final String ribbonProxyKey = "app.ribbon-proxy";
	private boolean ribbonProxy = true;
	
	/**
	 * 是否使用本地ribbon转发
	 */
	public static final String ribbonLocalProxyKey = "app.ribbon-local-proxy";
	private boolean ribbonLocalProxy = true;
	
	public static final String weightKey = "app.weight";
	private Map<String, Integer> weight = new HashMap<>();
	
	public static final String pidFilePathKey = "app.pid-file-path";
	/**
	 * Default directory is the decoded file path of the classpath root as seen by the default
	 * class loader, so the pid file goes there unless app.pid-file-path is set.
	 */
	private String pidFilePath = URLUtil.getDecodedPath(ClassUtils.getDefaultClassLoader().getResource(""));
	
	public static final String pidFileKey = "app.pid-file";
	private String pidFile;
	
	public static final String nameKey = "spring.application.name";
	private String name;
	
	/**
	 * ip地址key
	 */
	public static final String ipAddressKey = "spring.cloud.client.ip-address";
	
	/**
	 * ip地址
	 */
	private String ipAddress;
	
	public static final String idKey = "app.id";
	private String id;
	
	public static final String prefixKey = "app.prefix";
	
	public static final String portKey = "server.port";
	private String port;
	
	public static final String versionKey = "app.version";
	private String version;
	
	public static final String permissionModeKey = "app.permission-mode";
	public static final String permissionModeExclusion = "exclusion";
	public static final String permissionModeUnExclusion = "un-exclusion";
	/**
	 * Only these two mode constants are defined here; the getter returns whatever string is
	 * configured without checking it against them.
	 */
	private String permissionMode = permissionModeExclusion;
	
	public static final String resolveLazilyKey = "app.resolve-lazily";
	private boolean resolveLazily = true;
	
	/**
	 * 是否限制接口数据量
	 */
	public static final String limitKey = "app.limit";
	private boolean limit = true;
	
	public static final String maxUploadSizeKey = "app.max-upload-size";
	/**
	 * 104857600 = 100 * 1024 * 1024, that is 100 MB.
	 */
	private long maxUploadSize = 104857600L;
	
	public static final String maxInMemorySizeKey = "app.max-in-memory-size";
	private int maxInMemorySize = 1024;
	
	
	public boolean isRibbonProxy() {
		if(env.containsProperty(ribbonProxyKey)) {
			return env.getProperty(ribbonProxyKey, Boolean.class, true);
		}
		return ribbonProxy;
	}
	
	public boolean isRibbonLocalProxy() {
		if(env.containsProperty(ribbonLocalProxyKey)) {
			return env.getProperty(ribbonLocalProxyKey, Boolean.class, true);
		}
		return ribbonLocalProxy;
	}
	
	public Map<String, Integer> getOrderedWeight(){
		Map<String, Integer> result = new LinkedHashMap<>();
	    // Entries are copied into a LinkedHashMap in descending weight order, e.g. {a=1, b=3, c=2}
	    // becomes {b=3, c=2, a=1}; equal weights keep the source map's iteration order, which for
	    // a HashMap is unspecified.
	    getWeight().entrySet().stream()
	    		.sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
	    		.forEachOrdered(x -> result.put(x.getKey(), x.getValue()));
	    
	    return result;
	}
	
	public Map<String, Integer> getWeight() {
		if(env.containsProperty(weightKey)) {
			Map<String, Integer> map = new HashMap<>();
			map.put("localhost", 1);
			map.put("127.0.0.1", 1);
			return env.getProperty(weightKey, Map.class, map);
		}
		return weight;
	}
	
	public String getPidFilePath() {
		if(env.containsProperty(pidFilePathKey)) {
			return env.getProperty(pidFilePathKey, URLUtil.getDecodedPath(ClassUtils.getDefaultClassLoader().getResource("")));
		}
		return pidFilePath;
	}
	
	public String getPermissionMode() {
		if(env.containsProperty(permissionModeKey)) {
			return env.getProperty(permissionModeKey, permissionModeExclusion);
		}
		return permissionMode;
	}
	
	public String getPidFile() {
		if(env.containsProperty(pidFileKey)) {
			return env.getProperty(pidFileKey, "pid");
		}
		return pidFile;
	}
	
	public String getId() {
		if(env.containsProperty(idKey)) {
			return env.getProperty(idKey, "lc");
		}
		return id;
	}
	
	public String getPrefix() {
		// No field backs the prefix, and this default is built even when app.prefix is set; with
		// active profile "dev" it is "ibps.dev", and with no active profile the concatenation
		// yields "ibps.null".
		String defaultPrefix = "ibps." + env.getProperty("spring.profiles.active");
		if(env.containsProperty(prefixKey)) {
			return env.getProperty(prefixKey, defaultPrefix);
		}
		return defaultPrefix;
	}
	
	public String getVersion() {
		if(env.containsProperty(versionKey)) {
			return env.getProperty(versionKey, "3.0");
		}
		return version;
	}
	
	public String getName() {
		if(env.containsProperty(nameKey)) {
			return env.getProperty(nameKey, "ibps-v3");
		}
		return name;
	}

	public String getIpAddress() {
		if(env.containsProperty(ipAddressKey)) {
			return env.getProperty(ipAddressKey, "127.0.0.1");
		}
		return ipAddress;
	}
	
	public String getPort() {
		if(env.containsProperty(portKey)) {
			return env.getProperty(portKey, "-1");
		}
		return port;
	}
	
	public boolean isResolveLazily() {
		if(env.containsProperty(resolveLazilyKey)) {
			return env.getProperty(resolveLazilyKey, Boolean.class, true);
		}
		return resolveLazily;
	}
	
	public boolean isLimit() {
		if(env.containsProperty(limitKey)) {
			return env.getProperty(limitKey, Boolean.class, true);
		}
		return limit;
	}
	
	public long getMaxUploadSize() {
		if(env.containsProperty(maxUploadSizeKey)) {
			return env.getProperty(maxUploadSizeKey, Long.class, maxUploadSize);
		}
		return maxUploadSize;
	}
	
	public int getMaxInMemorySize() {
		if(env.containsProperty(maxInMemorySizeKey)) {
			return env.getProperty(maxInMemorySizeKey, Integer.class, maxInMemorySize);
		}
		return maxInMemorySize;
	}
	
	public String getPidFileFullPath() {
		String fullFilePath = getPidFilePath();
		
		// 去掉最后的/
        fullFilePath = StringUtil.trimSuffix(fullFilePath, "/");
        
		String defaultPidFile = "pid";
		// A null or empty pid-file name falls back to "pid". This includes the case where
		// app.pid-file is absent, because the field is then null.
		if(null != getPidFile() && !"".equals(getPidFile())){
			return (fullFilePath + "/" + getPidFile());
		}else{
			return (fullFilePath + "/" + defaultPidFile);
		}
	}
}
