package org.bukkit;

/**
 * Stand-in for the Bukkit API's GameMode.
 */
public enum GameMode {
	CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
