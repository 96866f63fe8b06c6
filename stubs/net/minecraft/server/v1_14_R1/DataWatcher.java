package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's DataWatcher: an entity's synchronised data.
 */
public class DataWatcher {

	/**
	 * Keeps no entries.
	 */
	public DataWatcher(Entity entity) {
	}

	@Override
	public String toString() {
		return "DataWatcher";
	}
}
