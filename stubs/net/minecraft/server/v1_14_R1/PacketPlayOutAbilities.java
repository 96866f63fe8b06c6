package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's abilities packet, filled field by field.
 */
public class PacketPlayOutAbilities extends Packet {

	private boolean a;
	private boolean b;
	private boolean c;
	private boolean d;
	private float e;
	private float f;
}
