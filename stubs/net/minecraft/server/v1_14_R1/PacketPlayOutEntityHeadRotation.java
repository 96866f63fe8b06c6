package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's head rotation packet, filled field by field.
 */
public class PacketPlayOutEntityHeadRotation extends Packet {

	private int a;
	private byte b;
}
