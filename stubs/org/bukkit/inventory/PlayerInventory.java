package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API's PlayerInventory, with the members the plug-in calls.
 */
public interface PlayerInventory extends Inventory {

	int getHeldItemSlot();

	ItemStack getItemInMainHand();

	ItemStack getItemInOffHand();

	ItemStack getItemInHand();

	ItemStack getBoots();

	ItemStack getLeggings();

	ItemStack getChestplate();

	ItemStack getHelmet();
}
