/*
 * Checks that BukkitSkinConfig.save writes changed boolean and int settings, so that a new
 * instance loading the same folder reads them back.
 */
package eu.velvenor.myskin.bukkit;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BukkitSkinConfigTest {

	@Test
	void saveWritesBooleanAndIntSettings(@TempDir Path dir) throws Exception {
		Files.write(dir.resolve("config.yml"), "CHECK_UPDATES: true\n".getBytes());
		BukkitSkinConfig config = new BukkitSkinConfig(null, dir.toFile());
		config.load();
		// false differs from the file's true, so reading back false proves save wrote it.
		config.CHECK_UPDATES = false;
		config.SKINSEARCH_ROWS = 3;
		config.save();
		BukkitSkinConfig saved = new BukkitSkinConfig(null, dir.toFile());
		saved.load();
		assertFalse(saved.CHECK_UPDATES);
		assertEquals(3, saved.SKINSEARCH_ROWS);
	}
}
