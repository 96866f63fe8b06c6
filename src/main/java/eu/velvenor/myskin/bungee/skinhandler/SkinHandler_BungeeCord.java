/*
 * Reads and writes a connection's skin through the LoginResult held by BungeeCord's
 * InitialHandler, accepting either a ProxiedPlayer, unwrapped to its pending connection, or an
 * InitialHandler. setSkinProperty replaces the whole LoginResult by reflection. update then sends
 * the connection's current textures to the player's backend server as a plugin message, so a
 * change reaches that server only after update is called.
 */
package eu.velvenor.myskin.bungee.skinhandler;

import eu.velvenor.myskin.shared.SkinHandler;
import eu.velvenor.myskin.shared.SkinProperty;
import eu.velvenor.myskin.shared.util.Reflect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.connection.InitialHandler;
import net.md_5.bungee.connection.LoginResult;

public class SkinHandler_BungeeCord implements SkinHandler {
	
	@Override
	public SkinProperty getSkinProperty(Object player) {
		if(player == null)
			return null;
		
		InitialHandler handler;
		
		if(player instanceof ProxiedPlayer)
			handler = (InitialHandler) ((ProxiedPlayer) player).getPendingConnection();
		else
			handler = (InitialHandler) player;
		
		LoginResult loginResult = handler.getLoginProfile();
        
		if(loginResult == null){
			// With no login profile an empty one is installed, so later reads find a LoginResult;
			// null is still returned.
			setSkinProperty(handler, null);
			return null;
		}
        
        // Only the first property named "textures" is used; others are ignored.
        for ( LoginResult.Property prop : loginResult.getProperties() ) {
            if ( prop.getName().equals( "textures" ) ) {
            	return new SkinProperty(prop.getName(), prop.getValue(), prop.getSignature());
            }
        }
        
        return null;
	}

	@Override
	public void setSkinProperty(Object player, SkinProperty property) {
		if(player == null)
			return;
		
		InitialHandler handler;
		
		if(player instanceof ProxiedPlayer)
			handler = (InitialHandler) ((ProxiedPlayer) player).getPendingConnection();
		else
			handler = (InitialHandler) player;
		
		LoginResult.Property[] props;
		
		// A null property yields an empty array, clearing the skin; in both branches any other
		// existing profile properties are dropped.
		if(property==null){
			props = new LoginResult.Property[0];	
		}else{
			props = new LoginResult.Property[] { new LoginResult.Property(property.name, property.value, property.signature) };
		}
		
		LoginResult loginResult = new LoginResult(handler.getUUID(), handler.getName(), props);
		
		try {
			// The LoginResult is set through the first field of that type in the handler's class;
			// on failure the trace is printed and the old profile stays.
			Reflect.setFirstFieldOf(handler.getClass(), handler, LoginResult.class, loginResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(Object p) {
		
		InitialHandler handler;
	    
		try{
			// If p is not a ProxiedPlayer the cast throws and p is used as the InitialHandler
			// itself.
			handler = (InitialHandler) ((ProxiedPlayer) p).getPendingConnection();
		}catch(Throwable t){
			handler = (InitialHandler) p;
		}
		
	    try {
	    	ByteArrayOutputStream b = new ByteArrayOutputStream();
	        DataOutputStream out = new DataOutputStream(b);
	        
	        // Each writeUTF writes a length-prefixed string; textures value and signature follow
	        // only in online mode.
	        out.writeUTF("u");
	        out.writeUTF(handler.getUniqueId().toString());
	        
	        if (handler.isOnlineMode()) {
	          for (LoginResult.Property prop : handler.getLoginProfile().getProperties()) {
	            if (prop != null && prop.getName().equals("textures")) {
	              out.writeUTF(prop.getValue());
	              out.writeUTF(prop.getSignature());
	              break;
	            }
	          }
	        }
	        
	        ProxiedPlayer pl = BungeeCord.getInstance().getPlayer(handler.getUniqueId());
	        
	        // Nothing is sent while the player is not yet connected to a backend server.
	        if ((pl != null) && (pl.getServer() != null)) {
	          pl.getServer().getInfo().sendData("msk:1", b.toByteArray());
	        }
	      }
	      catch (Exception e) {
	        e.printStackTrace();
	      }
	}
}
