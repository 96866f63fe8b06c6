/*
 * Mirrors the server's abilities packet as a plain object whose four flags and two speeds can be
 * filled from a Player, given directly, or changed through chained setters, and converts it both
 * ways by reflection. The static block resolves the server class, its no-argument constructor and
 * six declared fields once at class load. toNMS writes each held value into a fresh server packet,
 * and fromNMS reads them back through the same handles.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class PacketPlayOutAbilities extends PacketPlayOut
{
	/**
	 * Each value pairs with the server packet field named in its trailing comment, and toNMS and
	 * fromNMS depend on that pairing, so changing a name in the lookups below would send a value
	 * into the wrong field.
	 */
	private boolean invulnerable; //a
	private boolean flying; //b
	private boolean canFly; //c
	private boolean canInstantlyBuild; //d
	private float flySpeed; //e
	private float walkSpeed; //f
	
	/**
	 * These reflection handles are shared by every instance; if a lookup in the static block
	 * throws, the handles after it stay null, and later conversions end in a caught exception and
	 * a null return.
	 */
	private static Class<?> PacketPlayOutAbilities;
	private static Constructor<?> newPacketPlayOutAbilities;
	private static Field PacketPlayOutAbilities_ISINVULNERABLE;
	private static Field PacketPlayOutAbilities_ISFLYING;
	private static Field PacketPlayOutAbilities_CANFLY;
	private static Field PacketPlayOutAbilities_CANINSTANTLYBUILD;
	private static Field PacketPlayOutAbilities_FLYSPEED;
	private static Field PacketPlayOutAbilities_WALKSPEED;
	
	static
	{
		try
		{
			PacketPlayOutAbilities = getNMSClass("PacketPlayOutAbilities");
			newPacketPlayOutAbilities = PacketPlayOutAbilities.getConstructor();
			
			// setAccessible lets the later get and set calls reach these fields even when they are
			// not public; getDeclaredField finds only fields declared on that class itself, not
			// inherited ones.
			PacketPlayOutAbilities_ISINVULNERABLE = PacketPlayOutAbilities.getDeclaredField("a"); PacketPlayOutAbilities_ISINVULNERABLE.setAccessible(true);
			PacketPlayOutAbilities_ISFLYING = PacketPlayOutAbilities.getDeclaredField("b"); PacketPlayOutAbilities_ISFLYING.setAccessible(true);
			PacketPlayOutAbilities_CANFLY = PacketPlayOutAbilities.getDeclaredField("c"); PacketPlayOutAbilities_CANFLY.setAccessible(true);
			PacketPlayOutAbilities_CANINSTANTLYBUILD = PacketPlayOutAbilities.getDeclaredField("d"); PacketPlayOutAbilities_CANINSTANTLYBUILD.setAccessible(true);
			PacketPlayOutAbilities_FLYSPEED = PacketPlayOutAbilities.getDeclaredField("e"); PacketPlayOutAbilities_FLYSPEED.setAccessible(true);
			PacketPlayOutAbilities_WALKSPEED = PacketPlayOutAbilities.getDeclaredField("f"); PacketPlayOutAbilities_WALKSPEED.setAccessible(true);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public PacketPlayOutAbilities() {}
	
	/**
	 * Takes a snapshot of the player's current state, so later changes to the player are not
	 * tracked. Only creative mode counts as instant build, so survival, adventure and spectator
	 * all give false.
	 */
	public PacketPlayOutAbilities(Player player)
	{
		// Invulnerability is read reflectively from the player's server entity; if that read
		// fails, the trace is printed, the flag keeps its default false, and the other five values
		// are still copied.
		try { this.invulnerable = (Boolean) PacketAPI.Entity_invulnerable.get(PacketAPI.getEntityPlayer(player)); }
		catch (Exception e) { e.printStackTrace(); }
		this.flying = player.isFlying();
		this.canFly = player.getAllowFlight();
		this.canInstantlyBuild = player.getGameMode() == GameMode.CREATIVE;
		this.flySpeed = player.getFlySpeed();
		this.walkSpeed = player.getWalkSpeed();
	}
	
	/**
	 * @param invulnerable Invulnerable
	 * @param flying Flying
	 * @param canFly Can fly
	 * @param instantBuild Can instantly build
	 * @param flySpeed Fly speed
	 * @param walkSpeed Walk speed
	 */
	public PacketPlayOutAbilities(boolean invulnerable, boolean flying, boolean canFly, boolean instantBuild, float flySpeed, float walkSpeed)
	{
		this.invulnerable = invulnerable;
		this.flying = flying;
		this.canFly = canFly;
		this.canInstantlyBuild = instantBuild;
		this.flySpeed = flySpeed;
		this.walkSpeed = walkSpeed;
	}
	
	/**
	 * @param invulnerable Invulnerable
	 */
	public PacketPlayOutAbilities setInvulnerable(boolean invulnerable)
	{
		// Each setter returns this so calls can be chained, e.g. new
		// PacketPlayOutAbilities(player).setFlying(true).setFlySpeed(0.2F).
		this.invulnerable = invulnerable;
		return this;
	}
	
	/**
	 * @param flying Flying
	 */
	public PacketPlayOutAbilities setFlying(boolean flying)
	{
		this.flying = flying;
		return this;
	}
	
	/**
	 * @param canFly Can fly
	 */
	public PacketPlayOutAbilities setCanFly(boolean canFly)
	{
		this.canFly = canFly;
		return this;
	}
	
	/**
	 * @param instantBuild Can instantly build
	 */
	public PacketPlayOutAbilities setCanInstantlyBuild(boolean instantBuild)
	{
		this.canInstantlyBuild = instantBuild;
		return this;
	}
	
	/**
	 * @param flySpeed Fly speed
	 */
	public PacketPlayOutAbilities setFlySpeed(float flySpeed)
	{
		this.flySpeed = flySpeed;
		return this;
	}
	
	/**
	 * @param walkSpeed Walk speed
	 */
	public PacketPlayOutAbilities setWalkSpeed(float walkSpeed)
	{
		this.walkSpeed = walkSpeed;
		return this;
	}
	
	/**
	 * Get tag Invulnerable
	 */
	public boolean isInvulnerable() { return this.invulnerable; }
	/**
	 * Get tag Flying
	 */
	public boolean isFlying() { return this.flying; }
	/**
	 * Get tag CanFly
	 */
	public boolean canFly() { return this.canFly; }
	/**
	 * Get tag CanInstantlyBuild
	 */
	public boolean canInstantlyBuild() { return this.canInstantlyBuild; }
	/**
	 * Get tag FlySpeed
	 */
	public float getFlySpeed() { return this.flySpeed; }
	/**
	 * Get tag WalkSpeed
	 */
	public float getWalkSpeed() { return this.walkSpeed; }
	
	/**
	 * Builds a new server packet on every call, so returned packets are not shared. Field.set
	 * unboxes the boxed booleans and floats into the packet's fields. Any failure, including
	 * handles left null by the static block, is printed and gives null, so check the result before
	 * sending it.
	 */
	public Object toNMS()
	{
		try
		{
			Object packet = newPacketPlayOutAbilities.newInstance();
			
			PacketPlayOutAbilities_ISINVULNERABLE.set(packet, this.invulnerable);
			PacketPlayOutAbilities_ISFLYING.set(packet, this.flying);
			PacketPlayOutAbilities_CANFLY.set(packet, this.canFly);
			PacketPlayOutAbilities_CANINSTANTLYBUILD.set(packet, this.canInstantlyBuild);
			PacketPlayOutAbilities_FLYSPEED.set(packet, this.flySpeed);
			PacketPlayOutAbilities_WALKSPEED.set(packet, this.walkSpeed);
			
			return packet;
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	
	/**
	 * Returns null when the argument is not that server packet type, which includes null because
	 * isInstance is false for it, and also when any read throws. For example, getBoolean and
	 * getFloat throw if a field cannot be read as that primitive.
	 */
	public static PacketPlayOutAbilities fromNMS(Object nmsPacket)
	{
		try
		{
			if (!PacketPlayOutAbilities.isInstance(nmsPacket)) return null;
			
			boolean invulnerable = PacketPlayOutAbilities_ISINVULNERABLE.getBoolean(nmsPacket);
			boolean flying = PacketPlayOutAbilities_ISFLYING.getBoolean(nmsPacket);
			boolean canFly = PacketPlayOutAbilities_CANFLY.getBoolean(nmsPacket);
			boolean instantBuild = PacketPlayOutAbilities_CANINSTANTLYBUILD.getBoolean(nmsPacket);
			float flySpeed = PacketPlayOutAbilities_FLYSPEED.getFloat(nmsPacket);
			float walkSpeed = PacketPlayOutAbilities_WALKSPEED.getFloat(nmsPacket);
			
			return new PacketPlayOutAbilities(invulnerable, flying, canFly, instantBuild, flySpeed, walkSpeed);
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
}
