package com.lc.ibps.cloud.config;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.cloud.util.IpV4Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
public class ClientIpConfig {

	private static final String ALL_IP = "0.0.0.0,0.0.0.0";
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private Environment env;
	
	public static final String whiteKey = "ip.white";
	private List<String> white = new ArrayList<>();

	public ClientIpConfig() {
		// 默认是允许所有的
		white.add(ALL_IP);
	}
	
	public List<String> getWhite() {
		if(env.containsProperty(whiteKey)) {
			// A plain value is one entry; converting it to a List would split the pair at its comma.
			Object value = env.getProperty(whiteKey, Object.class);
			if(value instanceof String) {
				return Collections.singletonList((String) value);
			}
			return env.getProperty(whiteKey, List.class, white);
		}
		return white;
	}
	
	public boolean isWhite(String ip) {
		// 如果没有值直接返回
		if(BeanUtils.isEmpty(ip)) {
			return true;
		}
		
		// 如果是0.0.0.0,0.0.0.0默认为全部允许
		if(getWhite().contains(ALL_IP)) {
			return true;
		}
		
		String[] sourceArray = null;
		for (String source : getWhite()) {
			sourceArray = source.split(",");
			// Entries that do not split into exactly two parts are logged and skipped, so one bad
			// entry does not block the others.
			if(sourceArray.length != 2) {
				logger.warn("Illegal ip data [{}], right format is [{}].", source, ALL_IP);
				continue;
			}
			
			// The first part is passed as is and the second after getIpV4Value; the first entry
			// that matches allows the address.
			if(IpV4Util.checkSameSegment(sourceArray[0], IpV4Util.getIpV4Value(sourceArray[1]), ip)) {
				return true;
			}
		}
		
		return false;
	}
}
