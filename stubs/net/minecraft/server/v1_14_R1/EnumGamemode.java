package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's EnumGamemode.
 */
public enum EnumGamemode {
	NOT_SET, SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
