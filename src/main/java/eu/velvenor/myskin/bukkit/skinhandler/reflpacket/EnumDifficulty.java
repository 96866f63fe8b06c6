/*
 * Maps Bukkit difficulties to the server's EnumDifficulty constants and back, by constant name;
 * the server-side constants are loaded once by reflection in the static block.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import org.bukkit.Difficulty;

public enum EnumDifficulty
{
    PEACEFUL, EASY, NORMAL, HARD;

    private static Class<?> _EnumDifficulty;
    private static Object[] EnumDifficulty_Values;

    static
    {
        try
        {
            _EnumDifficulty = NMSClass.get("EnumDifficulty");

            EnumDifficulty_Values = (Object[]) _EnumDifficulty.getMethod("values").invoke(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static Object bukkitToNMS(Difficulty difficulty)
    {
        for (Object nms : EnumDifficulty_Values)
        {
            // Matching is by name, so a Bukkit constant whose name matches no server constant is
            // not found.
            if (difficulty.toString().equals(nms.toString()))
                return nms;
        }
        System.out.println("[PacketAPI] ERROR GETTING NMS VERSION OF EnumDifficulty: " + difficulty.toString());
        // When nothing matches, the error is logged and the first server constant is returned
        // instead of null.
        return EnumDifficulty_Values[0];
    }

    public static Difficulty NMSToBukkit(Object nmsDifficulty)
    {
        // valueOf throws IllegalArgumentException if the server constant's name is not a Bukkit
        // Difficulty name.
        return Difficulty.valueOf(nmsDifficulty.toString());
    }
}
