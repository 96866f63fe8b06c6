package org.bukkit;

/**
 * Stand-in for the Bukkit API's World, with the members the plug-in calls.
 */
public interface World {

	Environment getEnvironment();

	Difficulty getDifficulty();

	WorldType getWorldType();

	enum Environment {

		NORMAL(0), NETHER(-1), THE_END(1);

		private final int id;

		Environment(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}
}
