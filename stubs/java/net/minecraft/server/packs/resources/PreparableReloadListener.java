package net.minecraft.server.packs.resources;

/** Stand-in (stubs/) for the game's PreparableReloadListener: runs when the resources are (re)loaded. */
public interface PreparableReloadListener {
    void reload(ResourceManager resources);
}
