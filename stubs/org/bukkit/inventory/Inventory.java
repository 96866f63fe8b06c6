package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API's Inventory, with the members the plug-in calls.
 */
public interface Inventory {

	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);
}
