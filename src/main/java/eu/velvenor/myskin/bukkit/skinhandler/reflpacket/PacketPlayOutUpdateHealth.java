/*
 * Wraps the server's health, food and saturation packet. It is built from a Player or from three
 * values, sent with toNMS through the (float, int, float) constructor, and read back with fromNMS
 * from private fields a, b and c. Both directions share the handles set once in the static block.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.bukkit.entity.Player;

public class PacketPlayOutUpdateHealth extends PacketPlayOut {
	
	private float health;
	private int food;
	private float foodSaturation;
	
	private static Class<?> PacketPlayOutUpdateHealth;
	private static Constructor<?> newPacketPlayOutUpdateHealth;
	private static Field PacketPlayOutUpdateHealth_HEALTH;
	private static Field PacketPlayOutUpdateHealth_FOOD;
	private static Field PacketPlayOutUpdateHealth_FOODSATURATION;
	
	static {
		try {
			PacketPlayOutUpdateHealth = getNMSClass("PacketPlayOutUpdateHealth");
			
			newPacketPlayOutUpdateHealth = PacketPlayOutUpdateHealth.getConstructor(float.class, int.class, float.class);
			
			PacketPlayOutUpdateHealth_HEALTH = PacketPlayOutUpdateHealth.getDeclaredField("a");
			PacketPlayOutUpdateHealth_HEALTH.setAccessible(true);
			PacketPlayOutUpdateHealth_FOOD = PacketPlayOutUpdateHealth.getDeclaredField("b");
			PacketPlayOutUpdateHealth_FOOD.setAccessible(true);
			PacketPlayOutUpdateHealth_FOODSATURATION = PacketPlayOutUpdateHealth.getDeclaredField("c");
			PacketPlayOutUpdateHealth_FOODSATURATION.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public PacketPlayOutUpdateHealth() {
		super();
	}
	
	public PacketPlayOutUpdateHealth(Player player) {
		// Player health is a double and is narrowed to float here, so any precision beyond float
		// is dropped.
		this((float) player.getHealth(), player.getFoodLevel(), player.getSaturation());
	}
	
	public PacketPlayOutUpdateHealth(float health, int food, float foodSaturation) {
		this.health = health;
		this.food = food;
		this.foodSaturation = foodSaturation;
	}
	
	public PacketPlayOutUpdateHealth setHealth(float health) {
		this.health = health;
		return this;
	}
	
	public PacketPlayOutUpdateHealth setFood(int food) {
		this.food = food;
		return this;
	}
	
	public PacketPlayOutUpdateHealth setFoodSaturation(float foodSaturation) {
		this.foodSaturation = foodSaturation;
		return this;
	}
	
	public float getHealth() {
		return health;
	}
	
	public int getFood() {
		return food;
	}
	
	public float getFoodSaturation() {
		return foodSaturation;
	}
	
	@Override
	public Object toNMS() {
		try {
			// Passes the values as given, with no clamping, in the same health, food, saturation
			// order used for the constructor lookup.
			return newPacketPlayOutUpdateHealth.newInstance(health, food, foodSaturation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null for objects that are not the resolved packet class, and on any reflective
	 * failure.
	 */
	public static PacketPlayOutUpdateHealth fromNMS(Object nmsPacket) {
		try {
			if (!PacketPlayOutUpdateHealth.isInstance(nmsPacket)) {
				return null;
			}
			
			// Field.get boxes the primitives, and the casts to Float and Integer unbox them. A
			// field of another type throws ClassCastException, which is caught and gives a null
			// result.
			float health = (Float) PacketPlayOutUpdateHealth_HEALTH.get(nmsPacket);
			int food = (Integer) PacketPlayOutUpdateHealth_FOOD.get(nmsPacket);
			float foodSaturation = (Float) PacketPlayOutUpdateHealth_FOODSATURATION.get(nmsPacket);
			
			return new PacketPlayOutUpdateHealth(health, food, foodSaturation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
