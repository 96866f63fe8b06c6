package eu.velvenor.myskin.bukkit;

import static eu.velvenor.myskin.Host.after;
import static org.junit.jupiter.api.Assertions.*;

import eu.velvenor.myskin.Host;
import eu.velvenor.myskin.shared.util.MojangAPI;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BukkitIT {

	/**
	 * The profile name in the textures of the first player-info "add" that the viewer got for the player.
	 */
	static String skinSeen(String text, String viewer, String player) {
		// The Base64 group stops at the first space, just before "signed", so group 1 is the
		// textures value without its signature.
		Matcher m = Pattern.compile("\\[" + viewer + "] <- PacketPlayOutPlayerInfo a=ADD_PLAYER b=\\[" + player + " \\{textures=\\[(\\S+) signed").matcher(text);
		assertTrue(m.find(), text);
		// The decoded value is JSON. Whitespace is removed so the key is found whatever the
		// spacing, and the name is read up to its closing quote: {"profileName":"Kestrel",...}
		// gives Kestrel.
		return MojangAPI.advancedSubstr(new String(Base64.getDecoder().decode(m.group(1))).replaceAll("\\s", ""), "\"profileName\":\"", "\"");
	}

	static void has(String text, String... parts) {
		// On failure the message shows the missing piece and the whole text.
		for(String part : parts) assertTrue(text.contains(part), part + " in:\n" + text);
	}

	@Test
	void startCommandsJoinAndRefresh(@TempDir Path dir) throws Exception {
		// One run carries the whole scenario because its steps depend on each other: skins fetched
		// earlier fill the cache used after "mojang stop", and Alice's stored choice must survive
		// her quit and join.
		String out = Host.run(dir, "BukkitHost",
				"join Alice myskin.skincommand", "join Bob", "join Kestrel myskin.skincommand",
				"Alice skin", "console skin", "console skin Kestrel", "Alice skin Kestrel", "Alice skin",
				"Bob skin Marlowe", "Alice skin Zed Marlowe", "Alice skin Bob Marlowe", "Bob skin",
				"console myskin", "console myskin reload", "Alice skinsearch kes", "click Alice 0",
				"Kestrel skin Marlowe", "Kestrel skin Kestrel",
				"mojang stop", "Alice skin Marlowe", "Alice skin Quillon", "quit Alice", "join Alice", "Bob skin Alice Kestrel");
		// The first start wrote both files with their default values.
		has(read(dir), "CHECK_UPDATES: true", "SKINCOMMAND_USAGE: '&eUsage: /skin [player] <skinname>'");
		// Either update message is accepted, since the outcome depends on the version check.
		assertTrue(out.matches("(?s).*You are running (up to date|outdated) version.*"));
		// Alice was online before Kestrel joined, so she got his add packet; with nothing chosen
		// he shows the skin of his own name.
		assertEquals("Kestrel", skinSeen(after(out, "join Kestrel myskin.skincommand"), "Alice", "Kestrel"));
		// after finds the first "> Alice skin" line, which comes before any skin was set.
		has(after(out, "Alice skin"), "[Alice] §aYou are using no skin.\n[Alice] §eUsage: /skin [player] <skinname>");
		has(after(out, "console skin"), "[CONSOLE] §eUsage: /skin [player] <skinname>");
		has(after(out, "console skin Kestrel"), "[CONSOLE] §cOnly players can use this command.");

		// A skin change must re-send Alice to others (remove, add, destroy, spawn, equipment) and
		// respawn her for herself (position, abilities, inventory).
		String set = after(out, "Alice skin Kestrel");
		assertEquals("Kestrel", skinSeen(set, "Bob", "Alice"));
		has(set, "[Alice] §aThe skin was set.", "[Bob] <- PacketPlayOutPlayerInfo a=REMOVE_PLAYER b=[Alice {textures=[",
				"[Bob] <- PacketPlayOutEntityDestroy a=[1]", "[Bob] <- PacketPlayOutNamedEntitySpawn a=1 ", "[Bob] <- PacketPlayOutEntityEquipment a=1 b=HEAD c=PLAYER_HEAD",
				"[Alice] <- PacketPlayOutRespawn a=overworld", "[Alice] <- PacketPlayOutPosition a=0.5 b=64.0", "[Alice] <- PacketPlayOutAbilities", "[Alice] <- inventory");
		// Alice must not be sent the destroy of her own entity, and no equipment packet may go to
		// entity 2.
		assertFalse(set.contains("[Alice] <- PacketPlayOutEntityDestroy") || set.contains("Equipment a=2"), set);
		// This is the second "Alice skin" line, so the whole output is searched together with the
		// expected answer.
		has(out, "> Alice skin\n[Alice] §aYou are using the skin of §eKestrel§a.");

		has(after(out, "Bob skin Marlowe"), "[Bob] §cYou don't have permission to do this.");
		has(after(out, "Alice skin Zed Marlowe"), "[Alice] §cThis player is not online.");
		has(after(out, "Alice skin Bob Marlowe"), "[Alice] §aThe skin was set.");
		// Setting another player's skin re-sends that player's profile, here Bob's to Alice.
		assertEquals("Marlowe", skinSeen(after(out, "Alice skin Bob Marlowe"), "Alice", "Bob"));
		has(after(out, "Bob skin"), "[Bob] §aYou are using the skin of §eMarlowe§a.");
		has(after(out, "console myskin"), "[CONSOLE] §aMySkin version §e1.0");
		has(after(out, "console myskin reload"), "[CONSOLE] §aMySkin was reloaded.");
		// A search for "kes" opens a 54-slot menu holding a head named kestrel, in lower case.
		has(after(out, "Alice skinsearch kes"), "[Alice] opened 54 slots [PLAYER_HEAD kestrel]");
		// Clicking slot 0 sets that skin, and the click itself is cancelled.
		has(after(out, "click Alice 0"), "[Alice] §aThe skin was set.", "[Alice] click cancelled");

		// one's own name clears the stored choice
		String kestrel = UUID.nameUUIDFromBytes("OfflinePlayer:Kestrel".getBytes()).toString();
		// Players have the offline UUID built from "OfflinePlayer:" and the name, so this string
		// is Kestrel's key in players.properties.
		assertFalse(Host.read(dir, "cache/players.properties").contains(kestrel));

		// Mojang is stopped, but Marlowe was fetched earlier for Bob, so the cache serves it.
		has(after(out, "Alice skin Marlowe"), "[Alice] §aThe skin was set from the cache.");
		// Quillon was never fetched, so there is nothing to fall back on.
		has(after(out, "Alice skin Quillon"), "[Alice] §cThe skin could not be set: the Mojang servers are unavailable.");
		// the stored choice at join, from the cache while Mojang is stopped
		assertEquals("Marlowe", skinSeen(after(out, "join Alice"), "Bob", "Alice"));
		// Bob lacks myskin.skincommand, so naming another player does not get past the permission
		// check.
		has(after(out, "Bob skin Alice Kestrel"), "[Bob] §cYou don't have permission to do this.");
	}

	/**
	 * Joins both files so a single has call can check keys from either one.
	 */
	static String read(Path dir) throws Exception {
		return Host.read(dir, "config.yml") + Host.read(dir, "localize.yml");
	}

	@Test
	void configAndLocalizeRules(@TempDir Path dir) throws Exception {
		// SKINSEARCH_ROWS 0 still gives a 54-slot menu, and while BLACKLIST_ENABLED is unset a
		// BLACKLIST naming Kestrel does not stop Alice from choosing him.
		Host.write(dir, "config.yml", "SKINSEARCH_ROWS: 0\nBLACKLIST: [Kestrel]\nCHECK_UPDATES: false\n");
		Host.write(dir, "localize.yml", "NO_PERMISSION: '&4Nope'\n");
		String out = Host.run(dir, "BukkitHost", "join Alice myskin.skincommand", "join Bob", "Alice skin Kestrel", "Alice skinsearch", "Bob skin Kestrel");
		has(after(out, "Alice skin Kestrel"), "[Alice] §aThe skin was set.");
		has(after(out, "Alice skinsearch"), "[Alice] opened 54 slots [PLAYER_HEAD kestrel]");
		// The localize.yml entry replaces the default message, with & turned into §.
		has(after(out, "Bob skin Kestrel"), "[Bob] §4Nope");
		// The given values are kept and the missing keys are added with defaults, in both files.
		has(read(dir), "SKINSEARCH_ROWS: 0", "MYSQL_PORT: 3306", "NO_PERMISSION: '&4Nope'", "NOT_PLAYER: '&cOnly players");
	}

	@Test
	void forcedDefaultsBlacklistAndSearchOff(@TempDir Path dir) throws Exception {
		Host.write(dir, "config.yml", "CHECK_UPDATES: false\nSKINSEARCH_ENABLED: false\nBLACKLIST_ENABLED: true\nBLACKLIST: [Kestrel]\n"
				+ "DEFAULTSKINS_ENABLED: true\nDEFAULTSKINS_FORCE: true\nDEFAULTSKINS: [Quillon]\n");
		String out = Host.run(dir, "BukkitHost", "join Kestrel myskin.skincommand", "join Carol myskin.skincommand myskin.blacklisted.Kestrel",
				"Kestrel skin", "Kestrel skinsearch", "Kestrel skin kestrel", "Carol skin Kestrel");
		// DEFAULTSKINS_FORCE puts Quillon on Kestrel even though he chose nothing.
		has(after(out, "Kestrel skin"), "[Kestrel] §aYou are using the skin of §eQuillon§a.");
		has(after(out, "Kestrel skinsearch"), "[Kestrel] §cThe skin search is switched off.");
		// The lower-case kestrel is still refused, so the blacklist ignores case.
		has(after(out, "Kestrel skin kestrel"), "[Kestrel] §cYou don't have permission to do this.");
		// The permission myskin.blacklisted.Kestrel lets Carol choose the blacklisted name.
		has(after(out, "Carol skin Kestrel"), "[Carol] §aThe skin was set.");
	}

	@Test
	void bungeeModeMessage(@TempDir Path dir) throws Exception {
		// In BungeeCord mode a "message" line hands Alice a textures value and a signature, and
		// both reach Bob unchanged in the player-info packet.
		String out = Host.run(dir, "BukkitHost --bungee", "join Alice", "join Bob", "message Alice dmFsdWU= c2lnbg==", "console skin");
		has(after(out, "message Alice dmFsdWU= c2lnbg=="), "[Bob] <- PacketPlayOutPlayerInfo a=ADD_PLAYER b=[Alice {textures=[dmFsdWU= signed c2lnbg==]}]",
				"[Bob] <- PacketPlayOutEntityDestroy a=[1]", "[Bob] <- PacketPlayOutNamedEntitySpawn a=1 ", "[Bob] <- PacketPlayOutEntityEquipment a=1 b=HEAD",
				"[Alice] <- PacketPlayOutRespawn", "[Alice] <- PacketPlayOutPosition");
		// The usage line has no § colour code right before "Usage".
		has(after(out, "console skin"), "[CONSOLE] Usage: /skin");
		has(out, "Running in BungeeCord mode.");
		// In this mode the plug-in writes no data folder.
		assertFalse(dir.resolve("plugins/MySkin").toFile().exists());
	}
}
