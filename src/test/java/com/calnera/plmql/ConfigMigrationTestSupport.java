package com.calnera.plmql;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Runs the tool for the configuration jobs as it is started (only -serverURL names the data file: the host's start-up
 * they reach, dictionary and semantic relations, opens its anonymous session on the kernel the tool opened). They write
 * the objects they could not migrate to UnMigratedObjects.log in the working directory: what the run writes there is
 * added to the output returned, and a log the run creates is removed.
 */
final class ConfigMigrationTestSupport {
	private ConfigMigrationTestSupport() {
	}

	static String runTool(Path data, String... options) throws Exception {
		Path log = Paths.get("UnMigratedObjects.log");
		boolean hadLog = Files.exists(log);
		long logSize = hadLog ? Files.size(log) : 0;
		String out = MigrationTestSupport.runTool(data, options);
		if (Files.exists(log)) {
			byte[] all = Files.readAllBytes(log);
			out += "\nUnMigratedObjects.log:\n" + new String(all, (int) logSize, all.length - (int) logSize, StandardCharsets.UTF_8);
			if (!hadLog) {
				Files.delete(log);
			}
		}
		return out;
	}
}
