package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API's InventoryView.
 */
public abstract class InventoryView {
}
