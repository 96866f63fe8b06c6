package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's Entity, with the members the plug-in looks up.
 */
public class Entity {

	private boolean invulnerable;
	private final DataWatcher datawatcher = new DataWatcher(this);

	public DataWatcher getDataWatcher() {
		return datawatcher;
	}
}
