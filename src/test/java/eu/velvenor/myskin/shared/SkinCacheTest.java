/*
 * Runs one shared check, contract, on FileSkinCache and twice on MySQLSkinCache. Each check writes
 * through one cache instance and reads back through a second one opened the same way, so only what
 * was stored persists.
 */
package eu.velvenor.myskin.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;

/**
 * One contract for both caches; the MySQL one runs on the MariaDB that .ci/run starts.
 */
class SkinCacheTest {

	static void contract(Supplier<SkinCache> open) {
		SkinCache cache = open.get();
		UUID skin = UUID.randomUUID(), player = UUID.randomUUID(), other = UUID.randomUUID();
		// A new random name each run keeps rows left in MySQL by earlier runs from matching.
		String name = "Sk_" + skin.toString().substring(0, 8);
		assertNull(cache.loadUUID(name));
		cache.saveUUID(name, skin);
		// Name lookups ignore case.
		assertEquals(skin, cache.loadUUID(name.toUpperCase()));
		assertNull(cache.loadSkinProperty(skin));
		cache.saveSkinProperty(skin, new SkinProperty("dmFsdWU=", "c2lnbmF0dXJl"));
		cache.saveSkinOfPlayer(player, skin);
		cache.saveSkinOfPlayer(other, skin);
		// Resetting one player leaves another who chose the same skin untouched.
		cache.resetSkinOfPlayer(other);

		SkinCache reopened = open.get();
		assertEquals(skin, reopened.loadUUID(name));
		SkinProperty prop = reopened.loadSkinProperty(skin);
		assertEquals(Arrays.asList("textures", "dmFsdWU=", "c2lnbmF0dXJl"), Arrays.asList(prop.name, prop.value, prop.signature));
		assertEquals(skin, reopened.loadSkinOfPlayer(player));
		assertNull(reopened.loadSkinOfPlayer(other));
		// Search matches part of a name regardless of case and returns it lower-cased; e.g.
		// Sk_1a2b3c4d searched as K_1A2B3C4D gives sk_1a2b3c4d.
		assertEquals(Arrays.asList(name.toLowerCase()), reopened.searchSkinNames(name.substring(1).toUpperCase()));
		// A lone % finds nothing, so it is not treated as a wildcard.
		assertTrue(reopened.searchSkinNames("%").isEmpty());
	}

	@Test
	void fileCache() throws Exception {
		File folder = Files.createTempDirectory("myskin").toFile();
		contract(() -> new FileSkinCache(folder));
	}

	@Test
	void mysqlCache() {
		contract(() -> new MySQLSkinCache("localhost", 3306, "myskin", "myskin", "myskin_test", false, false));
		contract(() -> new MySQLSkinCache("localhost", 3306, "myskin", "myskin", "myskin_test", true, false));
	}
}
