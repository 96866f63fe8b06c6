package net.minecraft.server.v1_14_R1;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Minecraft server's named entity (player) spawn packet, filled field by field.
 */
public class PacketPlayOutNamedEntitySpawn extends Packet {

	private int a;
	private UUID b;
	private double c;
	private double d;
	private double e;
	private byte f;
	private byte g;
	private DataWatcher h;
	private List<?> i;
}
