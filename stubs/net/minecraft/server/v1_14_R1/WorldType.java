package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's WorldType: the world types in the array "types".
 */
public class WorldType {

	public static final WorldType[] types = { new WorldType("default"), new WorldType("flat"), null };
	private final String name;

	private WorldType(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
