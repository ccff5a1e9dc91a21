/*
 * Mod entry point: the constructor registers the network channel's message before anything can
 * send it, then logs startup; MOD_ID also names the logger.
 */
package com.belvovan;

import com.belvovan.network.ModNetwork;

import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(BelvoVanMod.MOD_ID)
public class BelvoVanMod {

    public static final String MOD_ID = "belvovan";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public BelvoVanMod() {
        ModNetwork.register();
        LOGGER.info("Villager Profession Reset initialized!");
    }

}
