package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's entity destroy packet.
 */
public class PacketPlayOutEntityDestroy extends Packet {

	private int[] a;

	public PacketPlayOutEntityDestroy(int... entityIds) {
		a = entityIds;
	}
}
