package eu.velvenor.myskin.bukkit.command;

import eu.velvenor.myskin.bukkit.MySkin;
import eu.velvenor.myskin.shared.SkinLocalize;
import eu.velvenor.myskin.shared.SkinProperty;
import eu.velvenor.myskin.shared.util.MojangAPI;
import eu.velvenor.myskin.shared.util.MojangAPIException;

import java.util.Base64;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Bukkit "/skin" command, with the rules of the bungee one: no arguments shows the caller's
 * current skin and the usage text, one argument sets the caller's own skin, two set a matched
 * online player's skin.
 */
public class SkinCommand implements CommandExecutor {

	private MySkin myskin;

	public SkinCommand(MySkin myskin) {
		this.myskin = myskin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		SkinLocalize localize = myskin.getLocalize();
		// More than two arguments match no case and do nothing, and true is still returned, so
		// Bukkit never shows its own usage text.
		switch(args.length) {
		case 0:
			if(sender instanceof Player) {
				SkinProperty prop = myskin.getHandler().getSkinProperty(sender);
				if(prop != null) {
					// The value is Base64 JSON. Spaces and newlines are stripped so the two
					// markers match however the JSON was laid out, and the profile name is cut out
					// between them.
					String decodedvalue = new String(Base64.getDecoder().decode(prop.value)).replaceAll(" ", "").replaceAll("\n", "");
					String name = MojangAPI.advancedSubstr(decodedvalue, "\"profileName\":\"", "\",\"signatureRequired\"");
					send(sender, localize.SKINCOMMAND_USING_SKIN.replace("%skinname%", name));
				} else {
					send(sender, localize.SKINCOMMAND_USING_NO_SKIN);
				}
			}
			// The console gets the usage text too, but no skin line.
			sender.sendMessage(localize.SKINCOMMAND_USAGE);
			break;
		case 1:
			if(!(sender instanceof Player)) {
				sender.sendMessage(localize.NOT_PLAYER);
			} else if(!sender.hasPermission("myskin.skincommand.self") && !sender.hasPermission("myskin.skincommand")) {
				send(sender, localize.NO_PERMISSION);
			} else if(allowed(sender, args[0])) {
				handleSkinSet(myskin, sender, (Player) sender, args[0]);
			}
			break;
		case 2:
			if(!sender.hasPermission("myskin.skincommand.other") && !sender.hasPermission("myskin.skincommand")) {
				send(sender, localize.NO_PERMISSION);
				break;
			}
			Player target = null;
			// A name that matches exactly, ignoring case, ends the search. Otherwise the first
			// player whose name contains the text is kept, though a later exact match still
			// replaces it.
			for(Player pl : Bukkit.getOnlinePlayers()) {
				if(pl.getName().equalsIgnoreCase(args[0])) {
					target = pl;
					break;
				}
				if(target == null && pl.getName().toLowerCase().contains(args[0].toLowerCase())) {
					target = pl;
				}
			}
			if(target == null) {
				send(sender, localize.PLAYAER_DOES_NOT_EXIST);
			} else if(allowed(sender, args[1])) {
				handleSkinSet(myskin, sender, target, args[1]);
			}
			break;
		}
		return true;
	}

	/**
	 * The blacklist: "myskin.blacklisted.*" passes it all, "myskin.blacklisted.<entry>" one entry.
	 */
	private boolean allowed(CommandSender sender, String skinname) {
		if(myskin.getSkinConfig().BLACKLIST_ENABLED && !sender.hasPermission("myskin.blacklisted.*")) {
			for(String bskin : myskin.getSkinConfig().BLACKLIST) {
				// Entries compare ignoring case, but the per-entry permission uses the entry as
				// written in the config.
				if(bskin.equalsIgnoreCase(skinname) && !sender.hasPermission("myskin.blacklisted." + bskin)) {
					send(sender, myskin.getLocalize().NO_PERMISSION);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Sends a message that is not switched off by an empty text; a null sender gets nothing.
	 */
	private static void send(CommandSender sender, String message) {
		if(sender != null && !message.isEmpty()) sender.sendMessage(message);
	}

	/**
	 * As the bungee SkinCommand.handleSkinSet: Mojang first, then the cached property; the choice
	 * is stored, and one's own name clears it unless default skins are forced. The lookups run off
	 * the main thread.
	 */
	public static void handleSkinSet(MySkin myskin, CommandSender sender, Player p, String skinname) {
		// Cache and Mojang lookups block, so all of this runs on an async task; only apply goes
		// back to the main thread.
		Bukkit.getScheduler().runTaskAsynchronously(myskin, () -> {
			SkinLocalize localize = myskin.getLocalize();
			try {
				// A cached name-to-UUID entry saves a Mojang call. An unknown name throws to the
				// outer catch, and nothing is stored.
				UUID premiumuuid = myskin.getCache().loadUUID(skinname);
				if(premiumuuid == null) {
					premiumuuid = MojangAPI.getUUID(skinname);
				}
				try {
					SkinProperty prop = MojangAPI.getSkinProperty(premiumuuid);
					apply(myskin, p, prop);
					send(sender, localize.SKINCOMMAND_SUCCESSFUL_FRESH);
					myskin.getCache().saveSkinProperty(premiumuuid, prop);
					myskin.getCache().saveUUID(skinname, premiumuuid);
				} catch(MojangAPIException e) {
					SkinProperty cachedProp = myskin.getCache().loadSkinProperty(premiumuuid);
					if(cachedProp != null) {
						apply(myskin, p, cachedProp);
						send(sender, localize.SKINCOMMAND_SUCCESSFUL_CACHE);
					}
				}
				// Choosing one's own name drops the stored choice, so the next join looks up the
				// player's own skin again. With forced default skins the choice is stored instead,
				// since having no choice would then give a default skin.
				if(skinname.equalsIgnoreCase(p.getName()) && !myskin.getSkinConfig().DEFAULTSKINS_FORCE) {
					myskin.getCache().resetSkinOfPlayer(p.getUniqueId());
				} else {
					myskin.getCache().saveSkinOfPlayer(p.getUniqueId(), premiumuuid);
				}
			} catch(MojangAPIException ex) {
				MojangAPIException.Reason reason = ex.getReason();
				// Each failure reason maps to its own message text; any other reason gets
				// REASON_UNKNOWN.
				String localizedreason = reason == MojangAPIException.Reason.NOT_PREMIUM ? localize.REASON_NOT_PREMIUM
						: reason == MojangAPIException.Reason.SERVER_UNAVAILABLE ? localize.SERVER_UNAVAILABLE : localize.REASON_UNKNOWN;
				send(sender, localize.SKINCOMMAND_FAILED.replace("%reason%", localizedreason));
			}
		});
	}

	/**
	 * Sets the skin and refreshes the player on the main thread.
	 */
	public static void apply(MySkin myskin, Player p, SkinProperty property) {
		// Skin and packet changes are scheduled on the main thread even when called from it, so
		// the change shows on a later tick.
		Bukkit.getScheduler().runTask(myskin, () -> {
			myskin.getHandler().setSkinProperty(p, property);
			myskin.getHandler().update(p);
		});
	}
}
