package org.bukkit.craftbukkit.v1_14_R1.entity;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_14_R1.EntityPlayer;

import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.craftbukkit.v1_14_R1.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import standin.Console;

/**
 * Stand-in for CraftBukkit's CraftPlayer: an offline-mode player in survival at the spawn of a
 * normal world, with a helmet on, the permissions it was given, and the server's EntityPlayer
 * behind it. It prints the messages it gets and the inventories it opens.
 */
public class CraftPlayer implements Player {

	private static int nextEntityId = 1;
	private static final World world = Console.fake(World.class, (method, args) -> method.equals("getEnvironment") ? World.Environment.NORMAL
			: method.equals("getDifficulty") ? Difficulty.EASY : WorldType.NORMAL);

	private final CraftServer server;
	private final EntityPlayer handle;
	private final Set<String> permissions;
	private final int entityId = nextEntityId++;
	private final CraftInventory inventory = new CraftInventory(41);
	public Inventory openInventory;

	public CraftPlayer(CraftServer server, String name, Set<String> permissions) {
		this.server = server;
		this.handle = new EntityPlayer(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
		this.permissions = permissions;
		inventory.setItem(39, new ItemStack(Material.PLAYER_HEAD));
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public String getName() {
		return handle.getProfile().getName();
	}

	public UUID getUniqueId() {
		return handle.getProfile().getId();
	}

	public int getEntityId() {
		return entityId;
	}

	/**
	 * This stub always gives the same spot with a yaw of 90, whereas Bukkit gives the player's
	 * actual position.
	 */
	public Location getLocation() {
		return new Location(world, 0.5, 64, 0.5, 90, 0);
	}

	public World getWorld() {
		return world;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Always true here, whereas Bukkit answers false for a player hidden from this one.
	 */
	public boolean canSee(Player player) {
		return true;
	}

	public void updateInventory() {
		Console.print("[" + getName() + "] <- inventory " + inventory);
	}

	public GameMode getGameMode() {
		return GameMode.SURVIVAL;
	}

	public boolean isFlying() {
		return false;
	}

	public boolean getAllowFlight() {
		return false;
	}

	public float getFlySpeed() {
		return 0.1f;
	}

	public float getWalkSpeed() {
		return 0.2f;
	}

	public double getHealth() {
		return 20;
	}

	public int getFoodLevel() {
		return 20;
	}

	public float getSaturation() {
		return 5;
	}

	public void sendMessage(String message) {
		Console.print("[" + getName() + "] " + message);
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	/**
	 * Returns null instead of the view that Bukkit gives back for the opened inventory.
	 */
	public InventoryView openInventory(Inventory inventory) {
		openInventory = inventory;
		Console.print("[" + getName() + "] opened " + inventory);
		return null;
	}

	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}
}
