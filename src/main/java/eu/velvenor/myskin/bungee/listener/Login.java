/*
 * Works out which skin each joining player gets and applies it to their connection. A cached
 * per-player skin UUID comes first, else the player's name is resolved to a UUID. That UUID's skin
 * property is read from the cache, or fetched from the Mojang API and cached.
 */
package eu.velvenor.myskin.bungee.listener;

import eu.velvenor.myskin.bungee.MySkin;
import eu.velvenor.myskin.shared.SkinProperty;
import eu.velvenor.myskin.shared.util.MojangAPI;
import eu.velvenor.myskin.shared.util.MojangAPIException;

import java.util.UUID;

import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Login implements Listener {

    private MySkin myskin;

    public Login(MySkin myskin) {
        this.myskin = myskin;
    }

    @EventHandler
    public void onLogin(LoginEvent e) {

        UUID uuid = myskin.getCache().loadSkinOfPlayer(e.getConnection().getUniqueId());
        String skinname = e.getConnection().getName();
        try {
            // A null here means no skin is assigned to this player, so the player's own name is
            // looked up instead.
            if (uuid == null) {
                uuid = myskin.getCache().loadUUID(skinname);
            }
            if (uuid == null) {
                uuid = MojangAPI.getUUID(skinname);
                myskin.getCache().saveUUID(skinname, uuid);
            }

            SkinProperty property = myskin.getCache().loadSkinProperty(uuid);
            if (property == null) {
                property = MojangAPI.getSkinProperty(uuid);
                myskin.getCache().saveSkinProperty(uuid, property);
            }
            myskin.getHandler().setSkinProperty(e.getConnection(), property);
        } catch (MojangAPIException ex) {
            // A failed API lookup only logs the reason, and the login goes on with no skin set.
            myskin.getLogger().info("[MySkin] Could not get skin for player '" + e.getConnection().getName() + "' because: " + ex.getReason().name());
        }

    }


}
