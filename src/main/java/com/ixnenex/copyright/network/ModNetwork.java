/*
 * Creates the mod's single network channel and registers every packet type on it, pairing each
 * class with its encode method, buffer constructor and handle method. Discriminator ids come from
 * the static counter in call order, so the first registration gets 0 and the last of the nine gets
 * 8.
 */
package com.ixnenex.copyright.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    
    private static final String PROTOCOL_VERSION = "1";
    
    /**
     * The client and server predicates both accept only the exact version string, so both sides
     * must report the same PROTOCOL_VERSION.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("copyright", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    
    private static int id = 0;
    
    /**
     * Client and server must make these calls in the same order, because a packet's id is just its
     * position. Inserting a registration in the middle renumbers every packet after it, such as
     * C2SRegisterPatentPacket, which is now 6.
     */
    public static void register() {
        INSTANCE.registerMessage(id++,
                C2SRegisterPacket.class,
                C2SRegisterPacket::encode,
                C2SRegisterPacket::new,
                C2SRegisterPacket::handle);

        INSTANCE.registerMessage(id++,
                C2SPayPacket.class,
                C2SPayPacket::encode,
                C2SPayPacket::new,
                C2SPayPacket::handle);

        INSTANCE.registerMessage(id++,
                C2SOpenGuiPacket.class,
                C2SOpenGuiPacket::encode,
                C2SOpenGuiPacket::new,
                C2SOpenGuiPacket::handle);

        INSTANCE.registerMessage(id++,
                S2CGuiDataPacket.class,
                S2CGuiDataPacket::encode,
                S2CGuiDataPacket::new,
                S2CGuiDataPacket::handle);

        INSTANCE.registerMessage(id++,
                S2CSyncLicensePacket.class,
                S2CSyncLicensePacket::encode,
                S2CSyncLicensePacket::new,
                S2CSyncLicensePacket::handle);

        // 专利包
        INSTANCE.registerMessage(id++,
                C2SOpenPatentGuiPacket.class,
                C2SOpenPatentGuiPacket::encode,
                C2SOpenPatentGuiPacket::new,
                C2SOpenPatentGuiPacket::handle);

        INSTANCE.registerMessage(id++,
                C2SRegisterPatentPacket.class,
                C2SRegisterPatentPacket::encode,
                C2SRegisterPatentPacket::new,
                C2SRegisterPatentPacket::handle);

        INSTANCE.registerMessage(id++,
                C2SPayPatentPacket.class,
                C2SPayPatentPacket::encode,
                C2SPayPatentPacket::new,
                C2SPayPatentPacket::handle);

        INSTANCE.registerMessage(id++,
                S2CPatentGuiDataPacket.class,
                S2CPatentGuiDataPacket::encode,
                S2CPatentGuiDataPacket::new,
                S2CPatentGuiDataPacket::handle);
    }
}
