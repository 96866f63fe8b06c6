package org.bukkit;

/**
 * Stand-in for the Bukkit API's ChatColor: the colour codes the plug-in uses.
 */
public enum ChatColor {

	GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
