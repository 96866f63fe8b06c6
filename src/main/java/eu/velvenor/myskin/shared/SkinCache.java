package eu.velvenor.myskin.shared;

import java.util.List;
import java.util.UUID;

/**
 * Keeps skin names' UUIDs, the UUIDs' skin properties and each player's chosen skin.
 */
public interface SkinCache {

	/**
	 * Both shown implementations lower-case the name, so lookups ignore case.
	 */
	UUID loadUUID(String name);

	void saveUUID(String name, UUID uuid);

	SkinProperty loadSkinProperty(UUID uuid);

	void saveSkinProperty(UUID uuid, SkinProperty property);

	UUID loadSkinOfPlayer(UUID player);

	void saveSkinOfPlayer(UUID player, UUID skin);

	/**
	 * Afterwards loadSkinOfPlayer returns null, as if no skin had been chosen.
	 */
	void resetSkinOfPlayer(UUID player);

	/**
	 * The cached skin names that contain the text, ignoring case.
	 */
	List<String> searchSkinNames(String text);
}
