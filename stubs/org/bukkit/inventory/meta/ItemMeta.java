package org.bukkit.inventory.meta;

/**
 * Stand-in for the Bukkit API's ItemMeta, with the members the plug-in calls.
 */
public interface ItemMeta {

	boolean hasDisplayName();

	String getDisplayName();

	void setDisplayName(String name);
}
