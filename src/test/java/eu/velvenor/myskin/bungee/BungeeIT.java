package eu.velvenor.myskin.bungee;

import static eu.velvenor.myskin.Host.after;
import static org.junit.jupiter.api.Assertions.*;

import eu.velvenor.myskin.Host;
import java.nio.file.Path;
import java.util.UUID;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BungeeIT {

	static String uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()).toString();
	}

	@Test
	void skinCommand(@TempDir Path dir) throws Exception {
		String out = Host.run(dir, "BungeeHost",
				"join Alice myskin.skincommand", "join Bob",
				"Alice skin", "Alice skin Kestrel", "Alice skin",
				"console skin", "console skin Kestrel", "Bob skin Kestrel", "Alice skin Nobody", "Alice skin Zed Kestrel", "Alice skin Bob Marlowe",
				"mojang stop", "Alice skin Marlowe", "Alice skin Quillon", "Alice skin");
		assertTrue(Host.read(dir, "config.yml").contains("MYSQL_USE_SSL: false") && Host.read(dir, "localize.yml").contains("NOT_PLAYER: '&c"));
		assertTrue(after(out, "Alice skin").contains("[Alice] §f§aYou are using no skin.\n[Alice] §f§eUsage: /skin [player] <skinname>"));
		String set = after(out, "Alice skin Kestrel");
		// A change is sent to the lobby server as "msk:1 u", the player's UUID, then the textures
		// value and the signature, each at least 300 Base64 characters long.
		assertTrue(set.matches("(?s).*\\[server lobby] msk:1 u " + uuid("Alice") + " [\\w+/=]{300,} [\\w+/=]{300,}\n.*"), set);
		assertTrue(set.contains("[Alice] §f§aThe skin was set."));
		// This is the second "Alice skin" line, so the full output is searched with the expected
		// answer.
		assertTrue(out.contains("> Alice skin\n[Alice] §f§aYou are using the skin of §eKestrel§a.\n[Alice] §f§eUsage"));
		assertTrue(after(out, "console skin").contains("[CONSOLE] §f§eUsage"));
		assertTrue(after(out, "console skin Kestrel").contains("[CONSOLE] §f§cOnly players can use this command."));
		assertTrue(after(out, "Bob skin Kestrel").contains("[Bob] §f§cYou don't have permission to do this."));
		// Nobody has no Mojang account, so the lookup ends as not premium.
		assertTrue(after(out, "Alice skin Nobody").contains("[Alice] §f§cThe skin could not be set: this name is not premium."));
		assertTrue(after(out, "Alice skin Zed Kestrel").contains("[Alice] §f§cThis player is not online."));
		String other = after(out, "Alice skin Bob Marlowe");
		assertTrue(other.contains("[server lobby] msk:1 u " + uuid("Bob")) && other.contains("[Alice] §f§aThe skin was set."), other);

		// Mojang stopped: a cached skin is still set, an uncached one leaves the skin as it was
		assertTrue(after(out, "Alice skin Marlowe").contains("[Alice] §f§aThe skin was set from the cache."));
		assertTrue(after(out, "Alice skin Quillon").contains("[Alice] §f§cThe skin could not be set: the Mojang servers are unavailable."));
		// The output must end with the answer to the final "Alice skin", so nothing is printed
		// after it.
		assertTrue(out.endsWith("[Alice] §f§aYou are using the skin of §eMarlowe§a.\n[Alice] §f§eUsage: /skin [player] <skinname>\n"), out);
	}

	@Test
	void loginAndBlacklist(@TempDir Path dir, @TempDir Path forced) throws Exception {
		Host.write(dir, "config.yml", "BLACKLIST_ENABLED: true\nBLACKLIST: [Kestrel]\n");
		String out = Host.run(dir, "BungeeHost",
				"join Kestrel", "Kestrel skin", "join Alice myskin.skincommand", "join Carol myskin.skincommand myskin.blacklisted.Kestrel",
				"Alice skin kestrel", "Carol skin Kestrel", "Alice skin Quillon", "quit Alice", "join Alice", "Alice skin");
		// With nothing chosen, Kestrel wears the skin of his own name even though it is
		// blacklisted; only choosing it is refused, as the next checks show.
		assertTrue(after(out, "Kestrel skin").contains("You are using the skin of §eKestrel"));
		assertTrue(after(out, "Alice skin kestrel").contains("[Alice] §f§cYou don't have permission to do this."));
		assertTrue(after(out, "Carol skin Kestrel").contains("[Carol] §f§aThe skin was set."));
		// Alice's Quillon choice survived her quit and join.
		assertTrue(after(out, "Alice skin").contains("You are using the skin of §eQuillon"), out);

		// The second run uses its own folder, so its forced default does not mix with the first
		// run's data.
		Host.write(forced, "config.yml", "DEFAULTSKINS_ENABLED: true\nDEFAULTSKINS_FORCE: true\nDEFAULTSKINS: [Quillon]\n");
		out = Host.run(forced, "BungeeHost", "join Kestrel", "Kestrel skin");
		assertTrue(after(out, "Kestrel skin").contains("You are using the skin of §eQuillon"), out);
	}
}
