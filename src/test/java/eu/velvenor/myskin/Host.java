package eu.velvenor.myskin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Runs a host stand-in's start from the README on target/MySkin.jar, in a JVM of its own whose
 * class path holds only the stand-ins and the dependencies, and gives what it printed.
 */
public class Host {

	/**
	 * config holds lines of the plug-in's config.yml, written before the start.
	 */
	public static String run(String host, String config, String... lines) throws Exception {
		Path dir = Files.createTempDirectory("host");
		Files.createDirectories(dir.resolve("plugins/MySkin"));
		Files.writeString(dir.resolve("plugins/MySkin/config.yml"), config);
		String classpath = "target/MySkin-stubs.jar" + File.pathSeparator + Files.readString(Path.of("target/classpath.txt"));
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath, "standin." + host, dir.toString())
				.redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		process.getOutputStream().write((String.join("\n", lines) + "\n").getBytes());
		process.getOutputStream().close();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "host ended");
		return Files.readString(dir.resolve("out.txt"));
	}

	/**
	 * What the console line printed, up to the next line.
	 */
	public static String after(String out, String line) {
		int from = out.indexOf("> " + line + "\n");
		assertTrue(from >= 0, line);
		int to = out.indexOf("\n> ", from + 1);
		return out.substring(from, to < 0 ? out.length() : to);
	}
}
