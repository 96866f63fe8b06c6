package net.minecraft.server.v1_14_R1;

import java.util.Set;

/**
 * Stand-in for the Minecraft server's player position packet.
 */
public class PacketPlayOutPosition extends Packet {

	private double a;
	private double b;
	private double c;
	private float d;
	private float e;
	private Set<?> f;
	private int g;

	public PacketPlayOutPosition(double x, double y, double z, float yaw, float pitch, Set<?> flags, int teleportId) {
		a = x;
		b = y;
		c = z;
		d = yaw;
		e = pitch;
		f = flags;
		g = teleportId;
	}
}
