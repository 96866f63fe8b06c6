package org.bukkit;

/**
 * Stand-in for the Bukkit API's Difficulty.
 */
public enum Difficulty {
	PEACEFUL, EASY, NORMAL, HARD
}
