/*
 * Builds the server's respawn packet from a dimension, difficulty, world type and game mode, taken
 * from a Player, from a World plus a game mode, or given directly; it converts only toward the
 * server. Each Bukkit value is mapped by the matching helper's bukkitToNMS before the
 * four-parameter constructor is invoked.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class PacketPlayOutRespawn extends PacketPlayOut {
	
	private World.Environment dimension;
	private Difficulty difficulty;
	private GameMode gamemode;
	private org.bukkit.WorldType worldType;
	
	private static Class<?> PacketPlayOutRespawn;
	private static Constructor<?> newPacketPlayOutRespawn;
	private static Field PacketPlayOutRespawn_DIMENSION;
	
	static {
		try {
			PacketPlayOutRespawn = getNMSClass("PacketPlayOutRespawn");
			
			// Keeps the last four-parameter public constructor in the order getConstructors
			// returns them. If none has four parameters, the handle stays null and toNMS prints a
			// trace and returns null.
			for (Constructor<?> c : PacketPlayOutRespawn.getConstructors()) {
				if (c.getParameterCount() == 4) {
					newPacketPlayOutRespawn = c;
				}
			}
			
			PacketPlayOutRespawn_DIMENSION = PacketPlayOutRespawn.getDeclaredField("a");
			PacketPlayOutRespawn_DIMENSION.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public PacketPlayOutRespawn() {
		super();
	}
	
	public PacketPlayOutRespawn(Player player) {
		this(player.getWorld().getEnvironment(), player.getWorld().getDifficulty(), player.getWorld().getWorldType(), player.getGameMode());
	}
	
	public PacketPlayOutRespawn(World world, GameMode gamemode) {
		this(world.getEnvironment(), world.getDifficulty(), world.getWorldType(), gamemode);
	}
	
	public PacketPlayOutRespawn(World.Environment dimension, Difficulty difficulty, org.bukkit.WorldType worldType, GameMode gamemode) {
		this.dimension = dimension;
		this.difficulty = difficulty;
		this.gamemode = gamemode;
		this.worldType = worldType;
	}
	
	@Override
	public Object toNMS() {
		try {
			Object nmsDimension;
			// The declared type of field a decides the dimension form: an int field takes the
			// environment's numeric id, and any other type goes through DimensionManager.
			if (PacketPlayOutRespawn_DIMENSION.getType() == int.class) {
				nmsDimension = dimension.getId();
			} else {
				nmsDimension = DimensionManager.bukkitToNMS(dimension);
			}
			
			return newPacketPlayOutRespawn.newInstance(nmsDimension, EnumDifficulty.bukkitToNMS(difficulty), WorldType.bukkitToNMS(worldType), EnumGamemode.bukkitToNMS(gamemode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
