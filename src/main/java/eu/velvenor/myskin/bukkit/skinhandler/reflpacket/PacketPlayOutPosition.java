/*
 * Wraps the server's player position packet so that it can be built from a Location or through
 * setters, converted with toNMS and read back with fromNMS. The static block looks up the server
 * class, its private fields by letter, and a constructor chosen by argument count. From
 * versionNumber 9 on there is a seventh teleport-id argument and field; below 9 only six are used.
 * toNMS passes the values unchanged, in the order X, Y, Z, yaw, pitch, flags, then id.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;

public class PacketPlayOutPosition extends PacketPlayOut {
	
	private double X;
	private double Y;
	private double Z;
	private float yaw;
	private float pitch;
	/**
	 * Starts as an empty set so that toNMS has a set to pass when no flags are given;
	 * setTeleportFlags may replace it with null or with the server packet's own set.
	 */
	private Set<Object> teleportFlags = new HashSet<Object>();
	/**
	 * Sent and read back only when versionNumber is 9 or higher.
	 */
	private int teleportId;
	
	private static Class<?> PacketPlayOutPosition;
	private static Constructor<?> newPacketPlayOutPosition;
	private static Field PacketPlayOutPosition_X;
	private static Field PacketPlayOutPosition_Y;
	private static Field PacketPlayOutPosition_Z;
	private static Field PacketPlayOutPosition_YAW;
	private static Field PacketPlayOutPosition_PITCH;
	private static Field PacketPlayOutPosition_TELEPORTFLAGS;
	private static Field PacketPlayOutPosition_TELEPORTID;
	
	static {
		try {
			PacketPlayOutPosition = getNMSClass("PacketPlayOutPosition");
			
			PacketPlayOutPosition_X = PacketPlayOutPosition.getDeclaredField("a");
			PacketPlayOutPosition_X.setAccessible(true);
			PacketPlayOutPosition_Y = PacketPlayOutPosition.getDeclaredField("b");
			PacketPlayOutPosition_Y.setAccessible(true);
			PacketPlayOutPosition_Z = PacketPlayOutPosition.getDeclaredField("c");
			PacketPlayOutPosition_Z.setAccessible(true);
			PacketPlayOutPosition_YAW = PacketPlayOutPosition.getDeclaredField("d");
			PacketPlayOutPosition_YAW.setAccessible(true);
			PacketPlayOutPosition_PITCH = PacketPlayOutPosition.getDeclaredField("e");
			PacketPlayOutPosition_PITCH.setAccessible(true);
			PacketPlayOutPosition_TELEPORTFLAGS = PacketPlayOutPosition.getDeclaredField("f");
			PacketPlayOutPosition_TELEPORTFLAGS.setAccessible(true);
			// The constructor's argument count must match what toNMS passes in each branch: seven
			// here and six below.
			if (versionNumber >= 9) {
				PacketPlayOutPosition_TELEPORTID = PacketPlayOutPosition.getDeclaredField("g");
				PacketPlayOutPosition_TELEPORTID.setAccessible(true);
				newPacketPlayOutPosition = getConstructor(PacketPlayOutPosition, 7);
			} else {
				newPacketPlayOutPosition = getConstructor(PacketPlayOutPosition, 6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves coordinates and angles at zero, the teleport id at 0 and the flags as an empty set.
	 */
	public PacketPlayOutPosition() {
		super();
	}
	
	/**
	 * Uses teleport id 0.
	 */
	public PacketPlayOutPosition(Location loc) {
		this(loc, 0);
	}
	
	public PacketPlayOutPosition(Location loc, int teleportId) {
		this.X = loc.getX();
		this.Y = loc.getY();
		this.Z = loc.getZ();
		this.yaw = loc.getYaw();
		this.pitch = loc.getPitch();
		this.teleportId = teleportId;
	}
	
	public PacketPlayOutPosition setX(double X) {
		this.X = X;
		return this;
	}
	
	public PacketPlayOutPosition setY(double Y) {
		this.Y = Y;
		return this;
	}
	
	public PacketPlayOutPosition setZ(double Z) {
		this.Z = Z;
		return this;
	}
	
	public PacketPlayOutPosition setYaw(float yaw) {
		this.yaw = yaw;
		return this;
	}
	
	public PacketPlayOutPosition setPitch(float pitch) {
		this.pitch = pitch;
		return this;
	}
	
	public PacketPlayOutPosition setTeleportFlags(Set<Object> flags) {
		this.teleportFlags = flags;
		return this;
	}
	
	public PacketPlayOutPosition setTeleportId(int teleportId) {
		this.teleportId = teleportId;
		return this;
	}
	
	public double getX() {
		return X;
	}
	
	public double getY() {
		return Y;
	}
	
	public double getZ() {
		return Z;
	}
	
	public float getYaw() {
		return yaw;
	}
	
	public float getPitch() {
		return pitch;
	}
	
	public Set<Object> getTeleportFlags() {
		return teleportFlags;
	}
	
	public int getTeleportId() {
		return teleportId;
	}
	
	@Override
	public Object toNMS() {
		try {
			if (versionNumber >= 9) {
				return newPacketPlayOutPosition.newInstance(X, Y, Z, yaw, pitch, teleportFlags, teleportId);
			} else {
				return newPacketPlayOutPosition.newInstance(X, Y, Z, yaw, pitch, teleportFlags);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null for a non-matching object or on any reflective failure. Angles are read as
	 * plain floats here, with no byte conversion, unlike the spawn packet.
	 */
	public static PacketPlayOutPosition fromNMS(Object nmsPacket) {
		try {
			if (!PacketPlayOutPosition.isInstance(nmsPacket)) {
				return null;
			}
			
			double x = PacketPlayOutPosition_X.getDouble(nmsPacket);
			double y = PacketPlayOutPosition_Y.getDouble(nmsPacket);
			double z = PacketPlayOutPosition_Z.getDouble(nmsPacket);
			float yaw = PacketPlayOutPosition_YAW.getFloat(nmsPacket);
			float pitch = PacketPlayOutPosition_PITCH.getFloat(nmsPacket);
			
			@SuppressWarnings("unchecked")
			Set<Object> flags = (Set<Object>) PacketPlayOutPosition_TELEPORTFLAGS.get(nmsPacket);
			
			// The Location, built with a null world, only carries the five values; the constructor
			// copies them out and keeps no reference to it.
			PacketPlayOutPosition packet = new PacketPlayOutPosition(new Location(null, x, y, z, yaw, pitch));
			// The wrapper keeps the same Set object read from the server packet, so changes made
			// through getTeleportFlags also affect that packet.
			packet.setTeleportFlags(flags);
			if (versionNumber >= 9) {
				packet.setTeleportId(PacketPlayOutPosition_TELEPORTID.getInt(nmsPacket));
			}
			return packet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
