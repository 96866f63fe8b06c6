package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's respawn packet.
 */
public class PacketPlayOutRespawn extends Packet {

	private DimensionManager a;
	private EnumDifficulty b;
	private WorldType c;
	private EnumGamemode d;

	public PacketPlayOutRespawn(DimensionManager dimension, EnumDifficulty difficulty, WorldType worldType, EnumGamemode gamemode) {
		a = dimension;
		b = difficulty;
		c = worldType;
		d = gamemode;
	}
}
