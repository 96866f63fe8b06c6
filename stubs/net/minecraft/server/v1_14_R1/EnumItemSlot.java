package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's EnumItemSlot.
 */
public enum EnumItemSlot {
	MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
