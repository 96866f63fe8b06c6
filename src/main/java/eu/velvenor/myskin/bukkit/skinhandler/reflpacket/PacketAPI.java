/*
 * Reaches the server-side player object behind a Bukkit Player and reads its game profile, data
 * watcher and ping by reflection. Each getter goes through getEntityPlayer, which calls
 * CraftPlayer.getHandle. The class, method and field handles are resolved once, in the static
 * block. Failures print a trace and return null, except getPing, which returns -1 without
 * printing.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;

public class PacketAPI
{
    private static Class<?> EntityLiving;
    public static Method EntityLiving_getDataWatcher;

    private static Class<?> Entity;
    public static Field Entity_invulnerable;
    
    private static Class<?> EntityHuman;
    private static Method EntityHuman_getProfile;
    
    private static Class<?> EntityPlayer;
    private static Field EntityPlayer_PING;
    
    private static Class<?> CraftPlayer;
    private static Method CraftPlayer_getHandle;

    static
    {
        try
        {
            CraftPlayer = NMSClass.getBukkit("entity.CraftPlayer");
            Entity = NMSClass.get("Entity");
            EntityLiving = NMSClass.get("EntityLiving");
            EntityHuman = NMSClass.get("EntityHuman");
            EntityPlayer = NMSClass.get("EntityPlayer");
            CraftPlayer_getHandle = CraftPlayer.getMethod("getHandle");
            EntityHuman_getProfile = EntityHuman.getMethod("getProfile");
            EntityLiving_getDataWatcher = EntityLiving.getMethod("getDataWatcher");
            
            Entity_invulnerable = Entity.getDeclaredField("invulnerable");
            // These fields are declared, not inherited public ones, so access checks are turned
            // off before they are read.
            Entity_invulnerable.setAccessible(true);
            EntityPlayer_PING = EntityPlayer.getDeclaredField("ping");
            EntityPlayer_PING.setAccessible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static int getPing(Player p)
    {
        try
        {
            // The ping field is read from the server player; if anything fails, the result is -1
            // and nothing is printed.
            return (int) EntityPlayer_PING.get(getEntityPlayer(p));
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    public static GameProfile getProfile(Player p)
    {
        try
        {
            // The returned GameProfile is the live object, so changes to its PropertyMap, as made
            // by setSkinProperty, act on the player directly.
            return (GameProfile) EntityHuman_getProfile.invoke(getEntityPlayer(p));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getDataWatcher(Player p)
    {
        try
        {
            return EntityLiving_getDataWatcher.invoke(getEntityPlayer(p));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the wrappers above, this lets reflection errors reach the caller.
     */
    public static Object getEntityPlayer(Player bukkitPlayer) throws Exception
    {
        return CraftPlayer_getHandle.invoke(bukkitPlayer);
    }

}
