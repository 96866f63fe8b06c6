package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's EnumDifficulty.
 */
public enum EnumDifficulty {
	PEACEFUL, EASY, NORMAL, HARD
}
