package org.spigotmc;

/**
 * Stand-in for Spigot's SpigotConfig: whether the server runs behind BungeeCord.
 */
public class SpigotConfig {

	public static boolean bungee;
}
