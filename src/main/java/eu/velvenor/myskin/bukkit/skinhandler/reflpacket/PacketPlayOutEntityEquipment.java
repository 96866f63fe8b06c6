/*
 * Wraps the server packet that shows an item in one equipment slot of an entity, translating
 * between it and this object by reflection. From version 9 on, the slot is sent in its server enum
 * form; before that it is sent as a numeric id, and OFFHAND is replaced by MAINHAND in both the
 * constructor and setSlot. toNMS maps the Bukkit item through the package's ItemStack helper, and
 * fromNMS reverses each step.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class PacketPlayOutEntityEquipment extends PacketPlayOut
{
	private int entityId; //a
	private EnumItemSlot slot; //b
	private org.bukkit.inventory.ItemStack item; //c
	
	private static Class<?> PacketPlayOutEntityEquipment;
	private static Constructor<?> newPacketPlayOutEntityEquipment;
	private static Field PacketPlayOutEntityEquipment_ENTITYID;
	private static Field PacketPlayOutEntityEquipment_SLOT;
	private static Field PacketPlayOutEntityEquipment_ITEM;
	
	static
	{
		try
		{
			PacketPlayOutEntityEquipment = getNMSClass("PacketPlayOutEntityEquipment");
			// The constructor is picked only by having three parameters, because toNMS passes a
			// second argument whose type depends on the version. If several public constructors
			// match, the last one returned by getConstructors wins; if none matches, the handle
			// stays null.
			for (Constructor<?> c : PacketPlayOutEntityEquipment.getConstructors())
				if (c.getParameterCount() == 3)
					newPacketPlayOutEntityEquipment = c;
			
			PacketPlayOutEntityEquipment_ENTITYID = PacketPlayOutEntityEquipment.getDeclaredField("a"); PacketPlayOutEntityEquipment_ENTITYID.setAccessible(true);
			PacketPlayOutEntityEquipment_SLOT = PacketPlayOutEntityEquipment.getDeclaredField("b"); PacketPlayOutEntityEquipment_SLOT.setAccessible(true);
			PacketPlayOutEntityEquipment_ITEM = PacketPlayOutEntityEquipment.getDeclaredField("c"); PacketPlayOutEntityEquipment_ITEM.setAccessible(true);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public PacketPlayOutEntityEquipment() {}
	
	/**
	 * @param entityId Entity's Id
	 * @param slot Slot
	 * @param item Item
	 */
	public PacketPlayOutEntityEquipment(int entityId, EnumItemSlot slot, org.bukkit.inventory.ItemStack item)
	{
		this.entityId = entityId;
		// Example: with versionNumber 8, a request for OFFHAND prints the warning and stores
		// MAINHAND, so the item is sent for the main hand instead.
		if (slot == EnumItemSlot.OFFHAND && versionNumber < 9)
		{
			System.out.println("[PacketAPI] EnumItemSlot.OFFHAND is NOT supported on < 1.9 !");
			this.slot = EnumItemSlot.MAINHAND;
		}
		else this.slot = slot;
		this.item = item;
	}
	
	/**
	 * @param entityId Entity's Id
	 */
	public PacketPlayOutEntityEquipment setEntityId(int entityId)
	{
		this.entityId = entityId;
		return this;
	}
	
	/**
	 * @param slot Slot
	 */
	public PacketPlayOutEntityEquipment setSlot(EnumItemSlot slot)
	{
		if (slot == EnumItemSlot.OFFHAND && versionNumber < 9)
		{
			System.out.println("[PacketAPI] EnumItemSlot.OFFHAND is NOT supported on < 1.9 !");
			this.slot = EnumItemSlot.MAINHAND;
		}
		else this.slot = slot;
		return this;
	}
	
	/**
	 * @param item Item
	 */
	public PacketPlayOutEntityEquipment setItem(org.bukkit.inventory.ItemStack item)
	{
		this.item = item;
		return this;
	}
	
	/**
	 * Get tag EntityId
	 */
	public int getEntityId() { return this.entityId; }
	/**
	 * Get tag Slot
	 */
	public EnumItemSlot getSlot() { return this.slot; }
	/**
	 * Get tag Item
	 */
	public org.bukkit.inventory.ItemStack getItem() { return this.item; }
	
	public Object toNMS()
	{
		try
		{
			Object itemStack;
			// A null item is sent as ItemStack.empty rather than as a null constructor argument.
			if (item == null) itemStack = ItemStack.empty;
			else itemStack = ItemStack.toNMS(item);
			
			// The arguments go in the order entity id, slot, item, to match the three-parameter
			// constructor picked at load time.
			if (versionNumber >= 9)
				return newPacketPlayOutEntityEquipment.newInstance(this.entityId, this.slot.toNMS(), itemStack);
			else
				return newPacketPlayOutEntityEquipment.newInstance(this.entityId, this.slot.getId(), itemStack);
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	
	public static PacketPlayOutEntityEquipment fromNMS(Object nmsPacket)
	{
		try
		{
			if (!PacketPlayOutEntityEquipment.isInstance(nmsPacket)) return null;
			
			int entityId = (int) PacketPlayOutEntityEquipment_ENTITYID.get(nmsPacket);
			EnumItemSlot slot;
            // The slot is read the same way toNMS writes it: as a server enum value from version 9
            // on, and as an int id before that.
            if (versionNumber >= 9) slot = EnumItemSlot.fromNMS(PacketPlayOutEntityEquipment_SLOT.get(nmsPacket));
            else slot = EnumItemSlot.fromId((int) PacketPlayOutEntityEquipment_SLOT.get(nmsPacket));
			org.bukkit.inventory.ItemStack item = ItemStack.fromNMS(PacketPlayOutEntityEquipment_ITEM.get(nmsPacket));
			
			// Building the result through the public constructor runs the OFFHAND check again, so
			// a decoded slot ends up the same as a newly given one.
			return new PacketPlayOutEntityEquipment(entityId, slot, item);
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
}
