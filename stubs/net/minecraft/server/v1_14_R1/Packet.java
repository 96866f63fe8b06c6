package net.minecraft.server.v1_14_R1;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Stand-in for the Minecraft server's Packet (an interface there): a packet that shows its fields
 * when printed.
 */
public abstract class Packet {

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(getClass().getSimpleName());
		for(Field field : getClass().getDeclaredFields()) {
			if(Modifier.isStatic(field.getModifiers())) continue;
			field.setAccessible(true);
			try {
				Object value = field.get(this);
				text.append(' ').append(field.getName()).append('=').append(value instanceof int[] ? Arrays.toString((int[]) value) : value);
			} catch(IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return text.toString();
	}
}
