package net.minecraft.client;

import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for the game's Minecraft: the client, its player, level, open screen and resources. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player: null when not in a world */
    public LocalPlayer f_91074_;
    /** level: null when not in a world */
    public Level f_91073_;
    public ClientPacketListener connection;
    public ResourceManager resources = new ResourceManager("assets", List.of());
    public Screen screen;
    public final Font font = new Font();
    private final Window window = new Window();
    private final LanguageManager language = new LanguageManager();
    private final SoundManager sounds = new SoundManager();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: removes the old screen, then sizes and inits the new one */
    public void m_91152_(Screen next) {
        if (screen != null) screen.m_7861_();
        screen = next;
        if (next != null) next.init(this, window.guiWidth, window.guiHeight);
    }

    /** getLanguageManager */
    public LanguageManager m_91102_() {
        return language;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return resources;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return sounds;
    }

    /** getConnection: null when not connected */
    public ClientPacketListener m_91403_() {
        return connection;
    }
}
