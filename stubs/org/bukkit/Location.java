package org.bukkit;

/**
 * Stand-in for the Bukkit API's Location: a place and a view direction in a world.
 */
public class Location {

	private final double x;
	private final double y;
	private final double z;
	private final float yaw;
	private final float pitch;

	/**
	 * The world is dropped here; Bukkit keeps it for getWorld.
	 */
	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}
}
