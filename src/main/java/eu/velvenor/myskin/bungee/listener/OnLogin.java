/*
 * Assigns skins to players while the proxy login is held open. onLogin registers an intent, then
 * on a scheduler thread takes the player's stored skin UUID or else the UUID of the account with
 * the player's own name. It fetches that skin, or a cached copy, and attaches it to the pending
 * connection. NOT_PREMIUM, whether thrown by a lookup or raised when default skins are forced,
 * leads to a random default skin.
 */
package eu.velvenor.myskin.bungee.listener;

import eu.velvenor.myskin.bungee.MySkin;
import eu.velvenor.myskin.bungee.command.SkinCommand;
import eu.velvenor.myskin.shared.SkinProperty;
import eu.velvenor.myskin.shared.util.MojangAPI;
import eu.velvenor.myskin.shared.util.MojangAPIException;

import java.util.Random;
import java.util.UUID;

import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class OnLogin implements Listener {
	
	private MySkin myskin;
	
	public OnLogin(MySkin myskin){
		this.myskin = myskin;
	}
	
	@EventHandler
	public void onLogin(final LoginEvent e){
		// Keeps the login from finishing until completeIntent in the finally block releases it.
		e.registerIntent(myskin);
		
		myskin.getProxy().getScheduler().runAsync(myskin, new Runnable() {

            @Override
            public void run() {
				UUID skin = myskin.getCache().loadSkinOfPlayer(e.getConnection().getUniqueId());
				try{
					if(skin==null){
						
						if(myskin.getConfig().DEFAULTSKINS_FORCE && myskin.getConfig().DEFAULTSKINS_ENABLED && myskin.getConfig().DEFAULTSKINS.size() > 0){
							// Thrown on purpose to reach the NOT_PREMIUM handler, so forced
							// defaults skip the own-name lookup.
							throw new MojangAPIException(MojangAPIException.Reason.NOT_PREMIUM);
						}
						
						UUID premiumuuid = myskin.getCache().loadUUID(e.getConnection().getName());
						
						if(premiumuuid==null){
							premiumuuid = MojangAPI.getUUID(e.getConnection().getName());
							myskin.getCache().saveUUID(e.getConnection().getName(), premiumuuid);
						}
						
						skin = premiumuuid;
					}
					try{
						SkinProperty property = MojangAPI.getSkinProperty(skin);
						
						myskin.getHandler().setSkinProperty(e.getConnection(), property);
						
						myskin.getCache().saveSkinProperty(skin, property);
					}catch(MojangAPIException ex){
						SkinProperty cachedProperty = myskin.getCache().loadSkinProperty(skin);
						
						if(cachedProperty!=null){
							myskin.getHandler().setSkinProperty(e.getConnection(), cachedProperty);
						}
					}
				}catch(MojangAPIException ex){
					// Other reasons leave the connection without a skin set.
					if(ex.getReason()==MojangAPIException.Reason.NOT_PREMIUM){
						setRandomSkin(e.getConnection());
						System.out.print("SETTING RANDOM SKIN");
					}
				}finally{
					e.completeIntent(myskin);
				}
			}
		});
	}
	
	public void setRandomSkin(Object player){
		if(myskin.getConfig().DEFAULTSKINS_ENABLED && myskin.getConfig().DEFAULTSKINS.size() > 0){
			// nextInt gives an index from 0 to size minus 1, e.g. 0 to 2 for three defaults; the
			// size check above avoids nextInt(0), which throws.
			String randomskin = myskin.getConfig().DEFAULTSKINS.get(new Random().nextInt(myskin.getConfig().DEFAULTSKINS.size()));
			
			// handleSkinSet schedules its own task and returns, so the random skin may be applied
			// after the intent is completed; the null sender means no messages.
			SkinCommand.handleSkinSet(myskin, null, player, randomskin);
		}
	}
}
