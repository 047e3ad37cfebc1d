package com.lc.ibps.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationTest {
	
	@TempDir
	static Path dir;
	
	@DynamicPropertySource
	static void pidFilePath(DynamicPropertyRegistry registry) {
		registry.add("app.pid-file-path", () -> dir.toString() + "/");
	}
	
	@Test
	void startWritesPidFile() throws Exception {
		String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
		assertEquals(pid, new String(Files.readAllBytes(dir.resolve("pid")), "UTF-8"));
	}
}
