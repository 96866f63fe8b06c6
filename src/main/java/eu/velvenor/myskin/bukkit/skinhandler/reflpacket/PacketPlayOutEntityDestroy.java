/*
 * Wraps the server packet that carries a list of entity ids, converting between it and this object
 * by reflection. The static block finds the server class, its constructor taking an int array, and
 * the declared field a; toNMS passes the ids to that constructor, and fromNMS reads the array back
 * out.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class PacketPlayOutEntityDestroy extends PacketPlayOut
{
	private int[] entities; //a
	
	private static Class<?> PacketPlayOutEntityDestroy;
	private static Constructor<?> newPacketPlayOutEntityDestroy;
	private static Field PacketPlayOutEntityDestroy_ENTITIES;
	
	static
	{
		try
		{
			PacketPlayOutEntityDestroy = getNMSClass("PacketPlayOutEntityDestroy");
			newPacketPlayOutEntityDestroy = PacketPlayOutEntityDestroy.getConstructor(int[].class);
			
			PacketPlayOutEntityDestroy_ENTITIES = PacketPlayOutEntityDestroy.getDeclaredField("a"); PacketPlayOutEntityDestroy_ENTITIES.setAccessible(true);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public PacketPlayOutEntityDestroy() {}
	
	/**
	 * @param entityIds Entities
	 */
	public PacketPlayOutEntityDestroy(int... entityIds)
	{
		// The array is kept by reference, so changes the caller later makes to it show up in the
		// packet built by toNMS; calling with no ids stores an empty array.
		this.entities = entityIds;
	}
	
	/**
	 * @param entityIds Entities
	 */
	public PacketPlayOutEntityDestroy setEntities(int... entityIds)
	{
		this.entities = entityIds;
		return this;
	}
	
	/**
	 * Get tag Entities
	 */
	public int[] getEntities() { return this.entities; }
	
	public Object toNMS()
	{
		// The cast makes the whole int array the single constructor argument instead of leaving it
		// to varargs wrapping.
		try { return newPacketPlayOutEntityDestroy.newInstance((Object) this.entities); }
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	
	public static PacketPlayOutEntityDestroy fromNMS(Object nmsPacket)
	{
		try
		{
			if (!PacketPlayOutEntityDestroy.isInstance(nmsPacket)) return null;
			// The new wrapper holds the same array object the server packet uses, not a copy.
			return new PacketPlayOutEntityDestroy((int[]) PacketPlayOutEntityDestroy_ENTITIES.get(nmsPacket));
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
}
