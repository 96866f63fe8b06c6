package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's entity equipment packet.
 */
public class PacketPlayOutEntityEquipment extends Packet {

	private int a;
	private EnumItemSlot b;
	private ItemStack c;

	public PacketPlayOutEntityEquipment(int entityId, EnumItemSlot slot, ItemStack item) {
		a = entityId;
		b = slot;
		c = item;
	}
}
