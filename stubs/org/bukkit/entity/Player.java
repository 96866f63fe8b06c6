package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Bukkit API's Player, with the members the plug-in calls (in Bukkit most come
 * from its super-interfaces).
 */
public interface Player extends HumanEntity, CommandSender {

	int getEntityId();

	UUID getUniqueId();

	Location getLocation();

	World getWorld();

	PlayerInventory getInventory();

	boolean canSee(Player player);

	void updateInventory();

	GameMode getGameMode();

	boolean isFlying();

	boolean getAllowFlight();

	float getFlySpeed();

	float getWalkSpeed();

	double getHealth();

	int getFoodLevel();

	float getSaturation();

	InventoryView openInventory(Inventory inventory);

	boolean performCommand(String command);
}
