package eu.velvenor.myskin.shared.util;

import java.lang.reflect.Field;

public class Reflect {

	/**
	 * The CraftBukkit package's version part, e.g. "v1_14_R1"; null where there is no Bukkit.
	 */
	public static final String serverVersion = findServerVersion();

	private static String findServerVersion() {
		try {
			Object server = Class.forName("org.bukkit.Bukkit").getMethod("getServer").invoke(null);
			// Index 3 of "org.bukkit.craftbukkit.v1_14_R1" is the version part.
			return server.getClass().getPackage().getName().split("\\.")[3];
		} catch(Throwable t) {
			// Throwable also covers a missing Bukkit class (NoClassDefFoundError) and a package
			// name that is too short.
			return null;
		}
	}

	public static void setFieldAccessible(Field f) {
		f.setAccessible(true);
	}

	/**
	 * Sets the first field declared in clazz whose type is fieldType.
	 */
	public static void setFirstFieldOf(Class<?> clazz, Object instance, Class<?> fieldType, Object value) throws Exception {
		// Inherited fields are not searched, and the JVM returns declared fields in no particular
		// order.
		for(Field f : clazz.getDeclaredFields()) {
			if(f.getType() == fieldType) {
				setFieldAccessible(f);
				f.set(instance, value);
				return;
			}
		}
		throw new NoSuchFieldException(clazz.getName() + " has no field of type " + fieldType.getName());
	}
}
