/*
 * On each join, looks up and applies a skin off the main thread. It uses the player's stored
 * choice, or else the UUID of the player's own name from the cache or from Mojang. The property
 * comes fresh from Mojang, or from the cache when that fails, and is applied on the main thread.
 * When the name is not premium, or default skins are forced for a player with no stored choice, a
 * random default skin is set through the skin command's path with no one to notify.
 */
package eu.velvenor.myskin.bukkit.listener;

import eu.velvenor.myskin.bukkit.MySkin;
import eu.velvenor.myskin.bukkit.command.SkinCommand;
import eu.velvenor.myskin.shared.SkinConfig;
import eu.velvenor.myskin.shared.SkinProperty;
import eu.velvenor.myskin.shared.util.MojangAPI;
import eu.velvenor.myskin.shared.util.MojangAPIException;

import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Applies the stored or premium skin on join, as the bungee OnLogin does at login, then refreshes
 * the player; without one, a random default skin.
 */
public class OnLogin implements Listener {

	private MySkin myskin;

	public OnLogin(MySkin myskin) {
		this.myskin = myskin;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		Bukkit.getScheduler().runTaskAsynchronously(myskin, () -> {
			SkinConfig config = myskin.getSkinConfig();
			UUID skin = myskin.getCache().loadSkinOfPlayer(p.getUniqueId());
			try {
				if(skin == null) {
					// Forcing defaults raises the same NOT_PREMIUM failure a non-premium name
					// would, so the catch below picks a default skin.
					if(config.DEFAULTSKINS_FORCE && config.DEFAULTSKINS_ENABLED && config.DEFAULTSKINS.size() > 0) {
						throw new MojangAPIException(MojangAPIException.Reason.NOT_PREMIUM);
					}
					skin = myskin.getCache().loadUUID(p.getName());
					if(skin == null) {
						skin = MojangAPI.getUUID(p.getName());
						myskin.getCache().saveUUID(p.getName(), skin);
					}
				}
				SkinProperty property;
				try {
					property = MojangAPI.getSkinProperty(skin);
					myskin.getCache().saveSkinProperty(skin, property);
				} catch(MojangAPIException ex) {
					// This is null when nothing is cached, and then no skin is applied.
					property = myskin.getCache().loadSkinProperty(skin);
				}
				if(property != null) SkinCommand.apply(myskin, p, property);
			} catch(MojangAPIException ex) {
				if(ex.getReason() == MojangAPIException.Reason.NOT_PREMIUM && config.DEFAULTSKINS_ENABLED && config.DEFAULTSKINS.size() > 0) {
					// Example: with three default skins, nextInt(3) picks index 0, 1 or 2.
					String randomskin = config.DEFAULTSKINS.get(new Random().nextInt(config.DEFAULTSKINS.size()));
					// The null sender makes the skin command's send step skip every message.
					SkinCommand.handleSkinSet(myskin, null, p, randomskin);
				}
			}
		});
	}
}
