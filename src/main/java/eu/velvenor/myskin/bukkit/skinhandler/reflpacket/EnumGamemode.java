/*
 * Maps Bukkit game modes to the server's game-mode enum constants and back, by constant name. The
 * server enum is first looked up as a top-level class and, failing that, as a class nested in
 * WorldSettings. Its constants are cached once in the static block.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import org.bukkit.GameMode;

public enum EnumGamemode
{
    NOT_SET(-1), SURVIVAL(0), CREATIVE(1), ADVENTURE(2), SPECTATOR(3);

    private static Class<?> _EnumGamemode;
    private static Object[] EnumGamemode_Values;

    static
    {
        try
        {
            try
            {
                // The outer try still catches the case where the nested lookup also fails; the
                // values stay null and bukkitToNMS will then throw.
                _EnumGamemode = NMSClass.get("EnumGamemode");
            }
            catch (Exception e)
            {
                _EnumGamemode = NMSClass.get(NMSClass.get("WorldSettings"), "EnumGamemode");
            }

            EnumGamemode_Values = (Object[]) _EnumGamemode.getMethod("values").invoke(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private EnumGamemode(int id)
    {

    }

    public static Object bukkitToNMS(GameMode gamemode)
    {
        for (Object nms : EnumGamemode_Values)
        {
            // Name matching, for example SURVIVAL to SURVIVAL; when nothing matches, the loop
            // falls through to the logged fallback below.
            if (gamemode.toString().equals(nms.toString()))
                return nms;
        }
        System.out.println("[PacketAPI] ERROR GETTING NMS VERSION OF EnumGamemode: " + gamemode.toString());
        // The fallback is the first server constant, not null, so callers always get a value once
        // the static block has succeeded.
        return EnumGamemode_Values[0];
    }

    public static GameMode NMSToBukkit(Object nmsGamemode)
    {
        // This throws IllegalArgumentException for a server constant whose name is not a Bukkit
        // GameMode.
        return GameMode.valueOf(nmsGamemode.toString());
    }
}
