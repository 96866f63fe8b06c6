/*
 * Names the equipment slots used in equipment packets and converts them to and from the server's
 * EnumItemSlot constants by name. The server enum only exists from version 9, so it is loaded only
 * then; below that, toNMS and NMSClass have no server values to work with.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

public enum EnumItemSlot
{
    /**
     * Each slot's id is separate from its declaration order: OFFHAND is declared second but has id
     * 5.
     */
    MAINHAND(0), OFFHAND(5), FEET(1), LEGS(2), CHEST(3), HEAD(4);

    private int slotId;

    private static Class<?> _EnumItemSlot;
    private static Object[] EnumItemSlot_Values;

    static
    {
        try
        {
            if (NMSClass.versionNumber >= 9)
            {
                _EnumItemSlot = NMSClass.get("EnumItemSlot");

                EnumItemSlot_Values = (Object[]) _EnumItemSlot.getMethod("values").invoke(null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private EnumItemSlot(int slotId)
    {
        this.slotId = slotId;
    }

    public int getId()
    {
        return slotId;
    }

    /**
     * This is a linear search by id: fromId(3) gives CHEST, and an unknown id such as 7 gives
     * MAINHAND.
     */
    public static EnumItemSlot fromId(int id)
    {
        for (EnumItemSlot enumItemSlot : values())
        {
            if (enumItemSlot.getId() == id)
                return enumItemSlot;
        }
        return MAINHAND;
    }

    public static EnumItemSlot fromNMS(Object nmsSlot)
    {
        for (EnumItemSlot enumItemSlot : values())
        {
            // The server constant is matched by name; an unrecognised name falls back to MAINHAND.
            if (nmsSlot.toString().equals(enumItemSlot.toString()))
                return enumItemSlot;
        }

        return MAINHAND;
    }

    /**
     * This needs version 9 or later, since EnumItemSlot_Values is only filled then. An unmatched
     * name is logged and mapped to the first server constant.
     */
    public Object toNMS()
    {
        for (Object enumItemSlot : EnumItemSlot_Values)
        {
            if (enumItemSlot.toString().equals(this.toString()))
                return enumItemSlot;
        }
        System.out.println("[PacketAPI] ERROR GETTING NMS VERSION OF EnumItemSlot: " + this);
        return EnumItemSlot_Values[0];
    }
    
    /**
     * Returns null below version 9 or if loading failed.
     */
    public static Class<?> NMSClass()
    {
        return _EnumItemSlot;
    }
}
