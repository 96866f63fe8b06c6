package eu.velvenor.myskin.bukkit.skinhandler;

import eu.velvenor.myskin.bukkit.MySkin;

/**
 * The handler for server version v1_14_R1, which SkinHandler_Refl's reflection packets serve.
 */
public class SkinHandler_v1_14_R1 extends SkinHandler_Refl
{
    /**
     * Everything is inherited from SkinHandler_Refl; this class only ties it to v1_14_R1.
     */
    public SkinHandler_v1_14_R1(MySkin myskin)
    {
        super(myskin);
    }
}
