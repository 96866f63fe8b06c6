package org.bukkit;

/**
 * Stand-in for the Bukkit API's WorldType.
 */
public enum WorldType {
	NORMAL, FLAT
}
