package com.lc.ibps.cloud.monitor.utils;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.lang.management.RuntimeMXBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JvmUtil {
	
	private static Logger logger = LoggerFactory.getLogger(JvmUtil.class);
	
	/**
	 * 输出JVM信息
	 */
	public static void jvm() {
		RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
		logger.info("JVM name ==> {}.", runtime.getVmName());
		logger.info("JVM version ==> {}.", System.getProperty("java.version"));
		logger.info("JVM heap used ==> {}MB.", heap.getUsed() / 1024 / 1024);
		logger.info("JVM heap max ==> {}MB.", heap.getMax() / 1024 / 1024);
		logger.info("JVM processors ==> {}.", Runtime.getRuntime().availableProcessors());
		logger.info("JVM input arguments ==> {}.", runtime.getInputArguments());
	}
}
