/*
 * Runs one-time startup work when Spring Boot calls run: logging setup, file utility and bootstrap
 * initialization, a font check, the subclass hook ext, then diagnostics that end by writing the
 * process id to a pid file. Subclasses supply ext and may override the other steps; overriding
 * printLog without calling the base version also skips savePid.
 */
package com.lc.ibps.cloud.bootstrap;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IORuntimeException;

import com.lc.ibps.base.core.bootstrap.BootstrapFactory;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.web.util.AppFileUtil;
import com.lc.ibps.cloud.config.ApplicationConfig;
import com.lc.ibps.cloud.monitor.utils.JvmUtil;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.management.ManagementFactory;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.i18n.LocaleContextHolder;

public abstract class AbstractCommandLineRunner implements CommandLineRunner, ApplicationListener<ContextRefreshedEvent> {
	
	protected Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	protected ApplicationConfig appConfig;

	@Value("${spring.cloud.client.ip-address}")
	protected String clientAddress;
	
	@Autowired
	private ServletContext servletContext;

	
	static {
		// Runs once when the class is initialized; the Log4j 2 property makes thread context
		// values inherited by threads created afterwards.
		System.setProperty("log4j2.isThreadContextMapInheritable", "true");
	}
	
	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		
	}
	
	@Override
	public void run(String... args) throws Exception {
		// If any earlier step throws, run stops there and printLog never writes the pid file.
		initLog();
		init();

		checkFontOfSim();
		
		ext();
		
		printLog();
	}
	
	
	/**
	 * 扩展初始化
	 */
	protected abstract void ext();
	
	/**
	 * 初始化 log
	 */
	protected void initLog(){
	}
	
	/**
	 * 初始化
	 */
	protected void init(){
		AppFileUtil.init(servletContext);
		
		// web初始化内容
		BootstrapFactory bootstrap = AppUtil.getBean(BootstrapFactory.class);
		bootstrap.initialization();
	}
	
	/**
	 * 保存PID
	 */
	protected void savePid(){
		// The runtime name is commonly "pid@hostname", e.g. "12345@node1" gives pid "12345"; split
		// keeps the text before the first '@', or the whole name if there is none.
		String name = ManagementFactory.getRuntimeMXBean().getName();
		String pid = name.split("@")[0];
		
		String fullFilePath = appConfig.getPidFileFullPath();
		
        File pidFile = null;
        try {
            // touch creates the file and any missing parent directories; a failure logs and ends
            // the JVM with status 1, so startup does not go on without a pid file.
            pidFile = FileUtil.touch(fullFilePath);
            if (null != pidFile && pidFile.isFile() && pidFile.canRead()) {
            	FileUtil.writeString(pid, pidFile, "UTF-8");
			}
		} catch (IORuntimeException e) {
			logger.error("pidfile write error", e);
			System.exit(1);
		}

        logger.info("PID ==> {}.", pid);
        logger.info("pidfile ==> {}.", fullFilePath);
	}

	/**
	 * 打印相关信息
	 */
	protected void printLog() {
		// 输入JVM内容信息
		JvmUtil.jvm();
		
		// 记录当前语言
		logger.info("Locale language ==> {}.", LocaleContextHolder.getLocale().getLanguage());
		
		// 记录当前机器信息
		logger.info("Locale ip address ==> {}.", clientAddress);
		
		savePid();
	}
	
	/**
	 * 检查系统是否安装宋体字体
	 */
	protected void checkFontOfSim() {
		try {
			// 获取本地化所有字体。
			GraphicsEnvironment genv = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Font[] fonts = genv.getAllFonts();
			boolean isSim = false;
			for (Font font : fonts) {
				// Any font name containing the substring counts, so variant names also match; a
				// missing font only logs a warning.
				if(font.getFontName().contains("宋体")){
					isSim = true;
				}
			}
			if(!isSim){
				logger.warn("System font is not installed of '宋体'.");
			}
		} catch (Exception e) {
			// Errors are logged, not thrown, so startup continues.
			logger.error("Get environment fonts error", e);
		}
	}
}
