/*
 * Wraps the server packet that selects a held item slot. It holds one int, which toNMS passes to
 * the server class's int constructor and fromNMS reads back from its declared field a.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class PacketPlayOutHeldItemSlot extends PacketPlayOut
{
	private int slot; //a

	private static Class<?> PacketPlayOutHeldItemSlot;
	private static Constructor<?> newPacketPlayOutHeldItemSlot;
	private static Field PacketPlayOutHeldItemSlot_SLOT;

	static
	{
		try
		{
			PacketPlayOutHeldItemSlot = getNMSClass("PacketPlayOutHeldItemSlot");
			newPacketPlayOutHeldItemSlot = PacketPlayOutHeldItemSlot.getConstructor(int.class);

			PacketPlayOutHeldItemSlot_SLOT = PacketPlayOutHeldItemSlot.getDeclaredField("a"); PacketPlayOutHeldItemSlot_SLOT.setAccessible(true);
		}
		catch (Exception e) { e.printStackTrace(); }
	}

	public PacketPlayOutHeldItemSlot() {}

	/**
	 * @param slot Slot
	 */
	public PacketPlayOutHeldItemSlot(int slot)
	{
		// The slot is not range-checked here; any int given is sent as it is.
		this.slot = slot;
	}

	/**
	 * @param slot Slot
	 */
	public PacketPlayOutHeldItemSlot setSlot(int slot)
	{
		this.slot = slot;
		return this;
	}

	/**
	 * Get tag Slot
	 */
	public int getSlot() { return this.slot; }

	public Object toNMS()
	{
		// The int is boxed for newInstance and unboxed again for the int.class constructor found
		// at load time; if that lookup failed, the null handle ends here in a printed trace and a
		// null return.
		try { return newPacketPlayOutHeldItemSlot.newInstance(this.slot); }
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}

	public static PacketPlayOutHeldItemSlot fromNMS(Object nmsPacket)
	{
		try
		{
			if (!PacketPlayOutHeldItemSlot.isInstance(nmsPacket)) return null;

			// The cast unboxes the Integer that get returns; any other value type throws and ends
			// in the null return.
			int slot = (int) PacketPlayOutHeldItemSlot_SLOT.get(nmsPacket);
			return new PacketPlayOutHeldItemSlot(slot);
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
}
