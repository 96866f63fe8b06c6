package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's DimensionManager: the dimensions by id.
 */
public class DimensionManager {

	private static final DimensionManager[] dimensions = { new DimensionManager("the_nether"), new DimensionManager("overworld"), new DimensionManager("the_end") };
	private final String name;

	private DimensionManager(String name) {
		this.name = name;
	}

	public static DimensionManager a(int id) {
		return dimensions[id + 1];
	}

	@Override
	public String toString() {
		return name;
	}
}
