package org.bukkit;

/**
 * Stand-in for the Bukkit API's Material.
 */
public enum Material {
	AIR, PLAYER_HEAD
}
