// Stand-in for Minecraft 1.20.1: the one client; opening and closing screens is printed by the host.
package net.minecraft.client;

import host.Host;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** level: null before a world is joined */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    public Screen screen;
    public final Font font = new Font();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: null closes it */
    public void m_91152_(Screen newScreen) {
        if (newScreen == null) {
            if (screen != null) Host.print("[screen] closed");
            screen = null;
            return;
        }
        screen = newScreen;
        Host.print("[screen] " + newScreen.getTitle().getString());
        newScreen.init(this, 427, 240);
    }
}
