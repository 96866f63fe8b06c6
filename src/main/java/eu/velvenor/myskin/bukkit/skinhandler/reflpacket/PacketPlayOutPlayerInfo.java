package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

import org.bukkit.entity.Player;

/**
 * Wraps the player info (tab list) packet for one player. The server packet is built when sent,
 * so it carries the profile as it is then.
 */
public class PacketPlayOutPlayerInfo extends PacketPlayOut
{
    private EnumPlayerInfoAction action;
    private Player player;

    private static Class<?> _EnumPlayerInfoAction;
    private static Class<?> EntityPlayer;
    private static Constructor<?> newPacketPlayOutPlayerInfo;

    static
    {
        try
        {
            Class<?> PacketPlayOutPlayerInfo = getNMSClass("PacketPlayOutPlayerInfo");
            _EnumPlayerInfoAction = getNMSClass(PacketPlayOutPlayerInfo, "EnumPlayerInfoAction");
            EntityPlayer = getNMSClass("EntityPlayer");
            // The players are the constructor's varargs array of EntityPlayer.
            newPacketPlayOutPlayerInfo = PacketPlayOutPlayerInfo.getConstructor(_EnumPlayerInfoAction, Array.newInstance(EntityPlayer, 0).getClass());
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * @param action Action
     * @param player the player listed
     */
    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, Player player)
    {
        this.action = action;
        this.player = player;
    }

    public Object toNMS()
    {
        try
        {
            // A one-element EntityPlayer array fills the varargs parameter, since a reflective
            // call does not spread varargs.
            Object players = Array.newInstance(EntityPlayer, 1);
            // The player's server object is read at build time, so the packet carries the profile
            // with its current skin.
            Array.set(players, 0, PacketAPI.getEntityPlayer(player));
            // The action is matched by name to the server's enum constant.
            return newPacketPlayOutPlayerInfo.newInstance(_EnumPlayerInfoAction.getField(action.name()).get(null), players);
        }
        catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    public enum EnumPlayerInfoAction
    {
        /**
         * These names must stay equal to constants of the server's EnumPlayerInfoAction, or toNMS
         * fails and returns null.
         */
        ADD_PLAYER, REMOVE_PLAYER
    }
}
