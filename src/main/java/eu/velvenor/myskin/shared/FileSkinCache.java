/*
 * Stores the skin cache as three Java properties files. They map skin name to UUID, UUID to skin
 * value and signature, and player UUID to chosen skin UUID. Each lookup reads its whole file
 * again, and each write reads the file, changes one key and rewrites it. Both steps are
 * synchronized on this object, so a write cannot interleave with another read or write through the
 * same cache. Names are keyed in lower case, so name lookups ignore case.
 */
package eu.velvenor.myskin.shared;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Keeps the cache in three properties files in the folder "cache" of the data folder.
 */
public class FileSkinCache implements SkinCache {

	private final File uuids;
	private final File skins;
	private final File players;

	public FileSkinCache(File dataFolder) {
		File folder = new File(dataFolder, "cache");
		// mkdirs leaves an existing folder as it is.
		folder.mkdirs();
		uuids = new File(folder, "uuids.properties");
		skins = new File(folder, "skins.properties");
		players = new File(folder, "players.properties");
	}

	@Override
	public UUID loadUUID(String name) {
		return toUUID(load(uuids).getProperty(name.toLowerCase()));
	}

	@Override
	public void saveUUID(String name, UUID uuid) {
		store(uuids, name.toLowerCase(), uuid.toString());
	}

	@Override
	public SkinProperty loadSkinProperty(UUID uuid) {
		String entry = load(skins).getProperty(uuid.toString());
		if(entry == null) return null;
		// An entry holds the value and the signature joined by one space, as saveSkinProperty
		// writes it, and splitting at the space gives the two parts back.
		String[] parts = entry.split(" ");
		return new SkinProperty(parts[0], parts[1]);
	}

	@Override
	public void saveSkinProperty(UUID uuid, SkinProperty property) {
		store(skins, uuid.toString(), property.value + " " + property.signature);
	}

	@Override
	public UUID loadSkinOfPlayer(UUID player) {
		return toUUID(load(players).getProperty(player.toString()));
	}

	@Override
	public void saveSkinOfPlayer(UUID player, UUID skin) {
		store(players, player.toString(), skin.toString());
	}

	@Override
	public void resetSkinOfPlayer(UUID player) {
		store(players, player.toString(), null);
	}

	@Override
	public List<String> searchSkinNames(String text) {
		List<String> names = new ArrayList<String>();
		String part = text.toLowerCase();
		// Keys are stored in lower case and the text is lowered too, so "AB" finds the key "slab".
		for(String name : load(uuids).stringPropertyNames()) {
			if(name.contains(part)) names.add(name);
		}
		// A null comparator sorts the names in natural String order.
		names.sort(null);
		return names;
	}

	private static UUID toUUID(String uuid) {
		return uuid == null ? null : UUID.fromString(uuid);
	}

	/**
	 * A missing file gives empty properties, and a read error is printed, not thrown.
	 */
	private synchronized Properties load(File file) {
		Properties properties = new Properties();
		if(file.exists()) {
			try(InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return properties;
	}

	/**
	 * A null value removes the key.
	 */
	private synchronized void store(File file, String key, String value) {
		Properties properties = load(file);
		// Removing the key is how resetSkinOfPlayer drops a player's choice.
		if(value == null) properties.remove(key);
		else properties.setProperty(key, value);
		try(OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
}
