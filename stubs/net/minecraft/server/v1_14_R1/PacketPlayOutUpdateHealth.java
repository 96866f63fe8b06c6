package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's health packet.
 */
public class PacketPlayOutUpdateHealth extends Packet {

	private float a;
	private int b;
	private float c;

	public PacketPlayOutUpdateHealth(float health, int food, float saturation) {
		a = health;
		b = food;
		c = saturation;
	}
}
