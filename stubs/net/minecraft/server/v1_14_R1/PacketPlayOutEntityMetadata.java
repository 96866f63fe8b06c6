package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's entity metadata packet.
 */
public class PacketPlayOutEntityMetadata extends Packet {

	private int a;
	private DataWatcher b;

	/**
	 * The flag is ignored here; the server sends only changed entries when it is false.
	 */
	public PacketPlayOutEntityMetadata(int entityId, DataWatcher dataWatcher, boolean all) {
		a = entityId;
		b = dataWatcher;
	}
}
