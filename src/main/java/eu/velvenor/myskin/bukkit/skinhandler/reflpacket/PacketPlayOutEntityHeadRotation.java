/*
 * Wraps the server packet that turns an entity's head. It keeps the yaw in degrees, while the
 * server packet stores it as a byte counting 256ths of a full turn. The static block resolves the
 * class, its no-argument constructor and the declared fields a and b; toNMS fills a fresh packet,
 * and fromNMS turns the byte back into degrees.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class PacketPlayOutEntityHeadRotation extends PacketPlayOut
{
	private int entityId; //a
	private float yaw; //b
	
	private static Class<?> PacketPlayOutEntityHeadRotation;
	private static Constructor<?> newPacketPlayOutEntityHeadRotation;
	private static Field PacketPlayOutEntityHeadRotation_ENTITYID;
	private static Field PacketPlayOutEntityHeadRotation_YAW;
	
	static
	{
		try
		{
			PacketPlayOutEntityHeadRotation = getNMSClass("PacketPlayOutEntityHeadRotation");
			newPacketPlayOutEntityHeadRotation = PacketPlayOutEntityHeadRotation.getConstructor();
			
			PacketPlayOutEntityHeadRotation_ENTITYID = PacketPlayOutEntityHeadRotation.getDeclaredField("a"); PacketPlayOutEntityHeadRotation_ENTITYID.setAccessible(true);
			PacketPlayOutEntityHeadRotation_YAW = PacketPlayOutEntityHeadRotation.getDeclaredField("b"); PacketPlayOutEntityHeadRotation_YAW.setAccessible(true);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public PacketPlayOutEntityHeadRotation() {}
	
	/**
	 * @param entityId Entity's Id
	 * @param yaw Yaw
	 */
	public PacketPlayOutEntityHeadRotation(int entityId, float yaw)
	{
		this.entityId = entityId;
		this.yaw = yaw;
	}
	
	/**
	 * @param entityId Entity's Id
	 */
	public PacketPlayOutEntityHeadRotation setEntityId(int entityId)
	{
		this.entityId = entityId;
		return this;
	}
	
	/**
	 * @param yaw Yaw
	 */
	public PacketPlayOutEntityHeadRotation setYaw(float yaw)
	{
		this.yaw = yaw;
		return this;
	}
	
	/**
	 * Get tag EntityId
	 */
	public int getEntityId() { return this.entityId; }
	/**
	 * Get tag Yaw
	 */
	public float getYaw() { return this.yaw; }
	
	public Object toNMS()
	{
		try
		{
			Object packet = newPacketPlayOutEntityHeadRotation.newInstance();
			PacketPlayOutEntityHeadRotation_ENTITYID.set(packet, this.entityId);
			// Degrees are scaled to 256 steps per turn, and the cast truncates toward zero and
			// then keeps the low 8 bits: 90 gives 64, 180 gives 128, which wraps to -128, and 360
			// gives 256, which wraps to 0.
			PacketPlayOutEntityHeadRotation_YAW.set(packet, (byte) ((this.yaw * 256.0F) / 360.0F));
			return packet;
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	
	public static PacketPlayOutEntityHeadRotation fromNMS(Object nmsPacket)
	{
		try
		{
			if (!PacketPlayOutEntityHeadRotation.isInstance(nmsPacket)) return null;
			int entityId = (int) PacketPlayOutEntityHeadRotation_ENTITYID.get(nmsPacket);
			// The stored byte is signed, so the result runs from -180 up to just under 180: -128
			// gives -180 and 64 gives 90. Precision is lost on the way, e.g. 45.5 is sent as 32
			// and reads back as 45.0.
			float yaw = (((byte) PacketPlayOutEntityHeadRotation_YAW.get(nmsPacket)) / 256.0F) * 360.0F;
			
			return new PacketPlayOutEntityHeadRotation(entityId, yaw);
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
}
