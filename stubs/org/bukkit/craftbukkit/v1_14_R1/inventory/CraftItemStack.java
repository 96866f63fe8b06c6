package org.bukkit.craftbukkit.v1_14_R1.inventory;

import net.minecraft.server.v1_14_R1.Item;
import net.minecraft.server.v1_14_R1.ItemStack;

import org.bukkit.Material;

/**
 * Stand-in for CraftBukkit's CraftItemStack: copies between Bukkit's and the server's item stacks.
 */
public class CraftItemStack {

	public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack item) {
		return item == null ? ItemStack.a : new ItemStack(new Item(item.toString()));
	}

	/**
	 * Keeps only the material and drops the display name, unlike CraftBukkit.
	 */
	public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack item) {
		return new org.bukkit.inventory.ItemStack(item.getItem() == null ? Material.AIR : Material.valueOf(item.getItem().toString().split(" ")[0]));
	}
}
