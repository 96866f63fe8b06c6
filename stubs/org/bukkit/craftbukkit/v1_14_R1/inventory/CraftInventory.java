package org.bukkit.craftbukkit.v1_14_R1.inventory;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for CraftBukkit's inventories: slots of items; a player's has 41, laid out as in
 * Minecraft (hot bar 0 to 8, boots to helmet 36 to 39, off hand 40).
 */
public class CraftInventory implements PlayerInventory {

	private final ItemStack[] items;

	public CraftInventory(int size) {
		items = new ItemStack[size];
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	/**
	 * Always 0 here, so the main hand is always slot 0; Bukkit gives the slot the player selected.
	 */
	public int getHeldItemSlot() {
		return 0;
	}

	public ItemStack getItemInMainHand() {
		return items[getHeldItemSlot()];
	}

	public ItemStack getItemInOffHand() {
		return items[40];
	}

	public ItemStack getItemInHand() {
		return getItemInMainHand();
	}

	public ItemStack getBoots() {
		return items[36];
	}

	public ItemStack getLeggings() {
		return items[37];
	}

	public ItemStack getChestplate() {
		return items[38];
	}

	public ItemStack getHelmet() {
		return items[39];
	}

	@Override
	public String toString() {
		return items.length + " slots " + Arrays.stream(items).filter(Objects::nonNull).collect(Collectors.toList());
	}
}
