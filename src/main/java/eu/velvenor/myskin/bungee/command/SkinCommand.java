/*
 * Handles the proxy "skin" command: with no arguments it reports the caller's current skin name
 * and then usage, with one it sets the caller's own skin, and with two it sets an online player's
 * skin. Permission and blacklist checks run on the command thread. handleSkinSet then resolves the
 * name to a UUID on a scheduler thread, trying the cache before the Mojang lookup. It fetches a
 * fresh property, falling back to a cached one, applies it through the plugin's handler and calls
 * update. Throughout, an empty localized message means nothing is sent.
 */
package eu.velvenor.myskin.bungee.command;

import eu.velvenor.myskin.bungee.MySkin;
import eu.velvenor.myskin.shared.SkinProperty;
import eu.velvenor.myskin.shared.util.MojangAPI;
import eu.velvenor.myskin.shared.util.MojangAPIException;

import java.util.Base64;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.connection.InitialHandler;

public class SkinCommand extends Command {
	
	private MySkin myskin;
	
	public SkinCommand(MySkin myskin) {
		// Registered with a null permission and no aliases, so every permission check happens
		// inside execute.
		super("skin", null, new String[] {});
		
		this.myskin = myskin;
	}
	
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Argument counts other than 0, 1 or 2 match no case and get no reply.
		switch (args.length) {
		case 0:
			if(sender instanceof ProxiedPlayer){
				ProxiedPlayer p = (ProxiedPlayer) sender;
				SkinProperty prop = myskin.getHandler().getSkinProperty(p);
				if(prop!=null){
					
					// The property value is Base64 JSON; spaces and newlines are stripped so the
					// fixed delimiters below match however the JSON is formatted.
					String decodedvalue = new String(Base64.getDecoder().decode(prop.value)).replaceAll(" ","").replaceAll("\n","");
					
					String namebeg = "\"profileName\":\"";
					String nameend = "\",\"signatureRequired\"";
					
					String name = MojangAPI.advancedSubstr(decodedvalue, namebeg, nameend);
					
					if(!myskin.getLocalize().SKINCOMMAND_USING_SKIN.isEmpty()){
						sender.sendMessage(new TextComponent(myskin.getLocalize().SKINCOMMAND_USING_SKIN.replace("%skinname%", name)));
					}
				}else{
					if(!myskin.getLocalize().SKINCOMMAND_USING_NO_SKIN.isEmpty()){
						sender.sendMessage(new TextComponent(myskin.getLocalize().SKINCOMMAND_USING_NO_SKIN));
					}
				}
			}
			// Sent in every zero-argument case, so console senders get only the usage line.
			sender.sendMessage(new TextComponent(myskin.getLocalize().SKINCOMMAND_USAGE));
			break;
		case 1:
			if (!(sender instanceof ProxiedPlayer)) {
				sender.sendMessage(new TextComponent(myskin.getLocalize().NOT_PLAYER));
				return;
			}
			
			ProxiedPlayer p = (ProxiedPlayer) sender;
			
			// Either the specific self node or the umbrella myskin.skincommand node is enough.
			if(!p.hasPermission("myskin.skincommand.self")&&!p.hasPermission("myskin.skincommand")){
				if(!myskin.getLocalize().NO_PERMISSION.isEmpty()){
					p.sendMessage(new TextComponent(myskin.getLocalize().NO_PERMISSION));
				}
				return;
			}
			
			String skinname = args[0];
			
	        // The wildcard node skips the blacklist; otherwise a listed name, matched ignoring
	        // case, needs myskin.blacklisted.<entry> spelled as in the config, e.g. entry "Notch"
	        // with argument "notch" needs myskin.blacklisted.Notch.
	        if(myskin.getConfig().BLACKLIST_ENABLED&&!sender.hasPermission("myskin.blacklisted.*")){
	            for(String bskin:myskin.getConfig().BLACKLIST){
                    if(bskin.equalsIgnoreCase(skinname)&&!sender.hasPermission("myskin.blacklisted." + bskin)){
                    	if(!myskin.getLocalize().NO_PERMISSION.isEmpty()){
                    		p.sendMessage(new TextComponent(myskin.getLocalize().NO_PERMISSION));
                    	}
                    	return;
                    }
                }
	        }
	        
			handleSkinSet(myskin, sender, p, skinname);
			
			break;
		case 2:	
			// No ProxiedPlayer check here, so the console can set other players' skins.
			if(!sender.hasPermission("myskin.skincommand.other")&&!sender.hasPermission("myskin.skincommand")){
				if(!myskin.getLocalize().NO_PERMISSION.isEmpty()){
					sender.sendMessage(new TextComponent(myskin.getLocalize().NO_PERMISSION));
				}
				return;
			}
			
			ProxiedPlayer target = null;
			
			for(ProxiedPlayer pl:myskin.getProxy().getPlayers()){
				// Substring match ignoring case: an exact name wins, else the first online player
				// whose name contains args[0].
				if(pl.getName().equalsIgnoreCase(args[0])){
					target = pl;
					break;
				}
				// The null check keeps the first partial match, but a later exact match still
				// replaces it: with "Alexander" then "Alex" online and argument "alex", Alexander
				// is taken first, then Alex wins and ends the loop.
				if(target==null&&pl.getName().toLowerCase().contains(args[0].toLowerCase())){
					target = pl;
				}
			}
			
			if(target==null){
				if(!myskin.getLocalize().PLAYAER_DOES_NOT_EXIST.isEmpty()){
					sender.sendMessage(new TextComponent(myskin.getLocalize().PLAYAER_DOES_NOT_EXIST));
				}
				return;
			}
			
			String skinname2 = args[1];
			
			// The sender's permissions are tested, not the target's.
			if(myskin.getConfig().BLACKLIST_ENABLED&&!sender.hasPermission("myskin.blacklisted.*")){
	            for(String bskin:myskin.getConfig().BLACKLIST){
                    if(bskin.equalsIgnoreCase(skinname2)&&!sender.hasPermission("myskin.blacklisted." + bskin)){
                    	if(!myskin.getLocalize().NO_PERMISSION.isEmpty()){
                    		sender.sendMessage(new TextComponent(myskin.getLocalize().NO_PERMISSION));
                    	}
                    	return;
                    }
                }
	        }
			
			handleSkinSet(myskin, sender, target, skinname2);
			break;
        }
    }

    /**
     * p must be a ProxiedPlayer or an InitialHandler, the latter being a connection still logging
     * in; a null sender suppresses all messages. Returns at once, and the work runs on the async
     * scheduler.
     */
    public static void handleSkinSet(MySkin myskin, CommandSender sender, Object p, String skinname) {
    	myskin.getProxy().getScheduler().runAsync(myskin, new Runnable() {

            @Override
            public void run() {
				try{
					
					String playername = "";
		        	UUID playeruuid = null;
		        	
		            if(p instanceof ProxiedPlayer){
		            	ProxiedPlayer pl = (ProxiedPlayer) p;
		            	playername = pl.getName();
		            	playeruuid = pl.getUniqueId();
		            }else{
		            	InitialHandler h = (InitialHandler)p;
		            	playername = h.getName();
		            	playeruuid = h.getUniqueId();
		            }
					
					// If getUUID throws, the outer catch reports the failure and no skin is
					// changed.
					UUID premiumuuid = myskin.getCache().loadUUID(skinname);
					
					if(premiumuuid==null){
						premiumuuid = MojangAPI.getUUID(skinname);
					}
					
					try{
						// Both caches are written only after a successful fetch, so a later failed
						// fetch can fall back to them.
						SkinProperty prop = MojangAPI.getSkinProperty(premiumuuid);
						myskin.getHandler().setSkinProperty(p, prop);
						myskin.getHandler().update(p);
						
						if(sender!=null&&!myskin.getLocalize().SKINCOMMAND_SUCCESSFUL_FRESH.isEmpty()){
							sender.sendMessage(new TextComponent(myskin.getLocalize().SKINCOMMAND_SUCCESSFUL_FRESH));
						}

						myskin.getCache().saveSkinProperty(premiumuuid, prop);
						myskin.getCache().saveUUID(skinname, premiumuuid);
					}catch(MojangAPIException e){
						// With no cached property the skin stays as it was and no success message
						// is sent.
						SkinProperty cachedProp = myskin.getCache().loadSkinProperty(premiumuuid);
						
						if(cachedProp!=null){	
							myskin.getHandler().setSkinProperty(p, cachedProp);
							myskin.getHandler().update(p);
							
							if(sender!=null&&!myskin.getLocalize().SKINCOMMAND_SUCCESSFUL_CACHE.isEmpty()){
								sender.sendMessage(new TextComponent(myskin.getLocalize().SKINCOMMAND_SUCCESSFUL_CACHE));
							}

							myskin.getCache().saveSkinOfPlayer(playeruuid, premiumuuid);
						}
					}
					// Runs after either branch. Choosing one's own name without forced defaults
					// clears the stored mapping, so OnLogin later resolves the player's own
					// account; otherwise the chosen UUID is stored.
					if(skinname.equalsIgnoreCase(playername)&&!myskin.getConfig().DEFAULTSKINS_FORCE){
						myskin.getCache().resetSkinOfPlayer(playeruuid);
					}else{
						myskin.getCache().saveSkinOfPlayer(playeruuid, premiumuuid);
					}
				}catch(MojangAPIException ex){
					String localizedreason = "";
					
					// RATE_LIMITED shares the unknown-reason text; any reason not listed leaves
					// the placeholder empty.
					switch(ex.getReason()){
					case UNKNOWN:
						localizedreason = myskin.getLocalize().REASON_UNKNOWN;
						break;
					case NOT_PREMIUM:
						localizedreason = myskin.getLocalize().REASON_NOT_PREMIUM;
						break;
					case RATE_LIMITED:
						localizedreason = myskin.getLocalize().REASON_UNKNOWN;
						break;
					case SERVER_UNAVAILABLE:
						localizedreason = myskin.getLocalize().SERVER_UNAVAILABLE;
						break;
					default:
						break;
					}
					if(sender!=null&&!myskin.getLocalize().SKINCOMMAND_FAILED.isEmpty()){
						sender.sendMessage(new TextComponent(myskin.getLocalize().SKINCOMMAND_FAILED.replace("%reason%", localizedreason)));
					}
				}
            }
    	});
    }
	
}
