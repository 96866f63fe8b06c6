/*
 * Maps a Bukkit world type to one of the server's WorldType objects, read once from that class's
 * static types array. Three names are matched as fixed pairs, and any other is matched by
 * comparing names case-insensitively.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

public class WorldType {

    private static Class<?> WorldType;
    private static Object[] values;

    static {
        try {
            WorldType = NMSClass.get("WorldType");
            values = (Object[]) WorldType.getDeclaredField("types").get(null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object bukkitToNMS(org.bukkit.WorldType type) {
        try {
            // Null slots in the array are skipped, and the first element that matches is returned.
            for (Object worldType : values) {
                if (worldType==null) continue;
                String name = (String) worldType.getClass().getMethod("name").invoke(worldType);
                if (name.equals("default") && type.toString().equals("NORMAL"))
                    return worldType;
                if (name.equals("default_1_1") && type.toString().equals("VERSION_1_1"))
                    return worldType;
                if (name.equals("largeBiomes") && type.toString().equals("LARGE_BIOMES"))
                    return worldType;
                if (name.equalsIgnoreCase(type.toString()))
                    return worldType;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // With no match, or after a reflective error, a message is printed and the first array
        // element is returned as the default.
        System.out.println("[PacketAPI] ERROR GETTING NMS VERSION OF WorldType: "+type.toString());
        return values[0];
    }

}
