/*
 * Holds the plugin settings as public fields with built-in defaults, and leaves reading and
 * writing them to host-specific subclasses. The loaders look the fields up by name, so each field
 * name is also its config key.
 */
package eu.velvenor.myskin.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings with their defaults; each host reads them from its config.yml.
 */
public abstract class SkinConfig {

	public boolean CHECK_UPDATES = true;

	public boolean SKINSEARCH_ENABLED = true;
	/**
	 * The search chest has 9 slots per row, so the default of 6 rows gives 54 slots.
	 */
	public int SKINSEARCH_ROWS = 6;

	public boolean BLACKLIST_ENABLED = false;
	/**
	 * The list is read from the file only when BLACKLIST_ENABLED is on at load time.
	 */
	public List<String> BLACKLIST = new ArrayList<String>();

	public boolean DEFAULTSKINS_ENABLED = false;
	public boolean DEFAULTSKINS_FORCE = false;
	public List<String> DEFAULTSKINS = new ArrayList<String>();

	public boolean MYSQL_ENABLED = false;
	public String MYSQL_HOST = "localhost";
	public int MYSQL_PORT = 3306;
	public String MYSQL_USERNAME = "root";
	public String MYSQL_PASSWORD = "";
	public String MYSQL_DATABASE = "myskin";
	public boolean MYSQL_SINGLE_CONNECTION = true;
	public boolean MYSQL_USE_SSL = false;

	public abstract void load();

	public abstract void save();
}
