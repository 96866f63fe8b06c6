package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.Console;

/**
 * Stand-in for the Bukkit API's ItemStack: a material and a display name, handed out as a copy in
 * an ItemMeta.
 */
public class ItemStack {

	private final Material type;
	private String displayName;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public boolean hasItemMeta() {
		return displayName != null;
	}

	public ItemMeta getItemMeta() {
		// For AIR Bukkit gives null; this stub gives a meta anyway.
		String[] name = { displayName };
		return Console.fake(ItemMeta.class, (method, args) -> {
			if(method.equals("setDisplayName")) name[0] = (String) args[0];
			return method.equals("getDisplayName") ? name[0] : method.equals("hasDisplayName") ? name[0] != null : null;
		});
	}

	public boolean setItemMeta(ItemMeta meta) {
		displayName = meta.getDisplayName();
		return true;
	}

	@Override
	public String toString() {
		return type + (displayName == null ? "" : " " + displayName);
	}
}
