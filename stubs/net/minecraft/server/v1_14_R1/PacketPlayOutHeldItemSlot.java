package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's held item slot packet.
 */
public class PacketPlayOutHeldItemSlot extends Packet {

	private int a;

	public PacketPlayOutHeldItemSlot(int slot) {
		a = slot;
	}
}
