/*
 * Holds every player-facing message as a public String field with an English default. The loaders
 * find the fields by name, write missing ones to localize.yml and replace '&' with '§' in memory,
 * so the values here are in the file's form.
 */
package eu.velvenor.myskin.shared;

/**
 * The messages players get, with '&' colour codes; each host reads them from its localize.yml.
 */
public class SkinLocalize {

	/**
	 * The skin command replaces %skinname% with the profile name decoded from the current skin.
	 */
	public String SKINCOMMAND_USING_SKIN = "&aYou are using the skin of &e%skinname%&a.";
	public String SKINCOMMAND_USING_NO_SKIN = "&aYou are using no skin.";
	public String SKINCOMMAND_USAGE = "&eUsage: /skin [player] <skinname>";
	public String NOT_PLAYER = "&cOnly players can use this command.";
	public String NO_PERMISSION = "&cYou don't have permission to do this.";
	public String PLAYAER_DOES_NOT_EXIST = "&cThis player is not online.";
	public String SKINCOMMAND_SUCCESSFUL_FRESH = "&aThe skin was set.";
	public String SKINCOMMAND_SUCCESSFUL_CACHE = "&aThe skin was set from the cache.";
	/**
	 * %reason% is replaced by one of the three reason texts below.
	 */
	public String SKINCOMMAND_FAILED = "&cThe skin could not be set: %reason%";
	public String REASON_UNKNOWN = "unknown error.";
	public String REASON_NOT_PREMIUM = "this name is not premium.";
	public String SERVER_UNAVAILABLE = "the Mojang servers are unavailable.";
	/**
	 * %version% is replaced by the plugin's version.
	 */
	public String MYSKIN_VERSION = "&aMySkin version &e%version%";
	public String MYSKIN_OUTDATED = "&cA newer version is available: https://www.spigotmc.org/resources/52303/";
	public String MYSKIN_RELOADED = "&aMySkin was reloaded.";
	public String SKINSEARCH_DISABLED = "&cThe skin search is switched off.";
	public String SKINSEARCH_NOTHING_FOUND = "&cNo skin was found.";
	/**
	 * This is used as the search chest's title and holds no colour code.
	 */
	public String SKINSEARCH_TITLE = "Skin search";
}
