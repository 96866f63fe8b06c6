package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's Item, named after a Bukkit material.
 */
public class Item {

	private final String name;

	public Item(String name) {
		this.name = name;
	}

	public static int getId(Item item) {
		// The server gives an item its registry id; this stub gives a hash of the name.
		return item == null ? 0 : item.name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
