package eu.velvenor.myskin;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a host stand-in's start from the README on target/MySkin.jar, in a JVM of its own whose
 * class path holds only the stand-ins and the dependencies, and gives what it printed.
 */
public class Host {

	/**
	 * Writes a file of the plug-in's data folder before a start.
	 */
	public static void write(Path dir, String file, String text) throws Exception {
		Files.createDirectories(dir.resolve("plugins/MySkin"));
		Files.writeString(dir.resolve("plugins/MySkin/" + file), text);
	}

	public static String read(Path dir, String file) throws Exception {
		return Files.readString(dir.resolve("plugins/MySkin/" + file));
	}

	/**
	 * start is the start's class and options, e.g. "BukkitHost --bungee".
	 */
	public static String run(Path dir, String start, String... lines) throws Exception {
		// Uses the tests' own java. The class path is the stubs jar plus the dependency list in
		// target/classpath.txt.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				"target/MySkin-stubs.jar" + File.pathSeparator + Files.readString(Path.of("target/classpath.txt"))));
		// "BukkitHost --bungee" gives the class standin.BukkitHost and the option --bungee. The
		// data folder is always the last argument.
		command.addAll(Arrays.asList(("standin." + start).split(" ")));
		command.add(dir.toString());
		// Error output goes into out.txt too, so after() sees everything in the order it was
		// printed.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		process.getOutputStream().write((String.join("\n", lines) + "\n").getBytes());
		// All lines are written before the host reads them. Closing the stream ends its input.
		process.getOutputStream().close();
		if(!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			fail("the host did not end:\n" + Files.readString(dir.resolve("out.txt")));
		}
		return Files.readString(dir.resolve("out.txt"));
	}

	/**
	 * What the console line printed, up to the next line.
	 */
	public static String after(String out, String line) {
		// The host echoes each line as "> line". Matching the newline keeps "Alice skin" from
		// matching "Alice skin Kestrel". Only the first such line is found.
		int from = out.indexOf("> " + line + "\n");
		assertTrue(from >= 0, line);
		// The last echoed line runs to the end of the output.
		int to = out.indexOf("\n> ", from + 1);
		return out.substring(from, to < 0 ? out.length() : to);
	}
}
