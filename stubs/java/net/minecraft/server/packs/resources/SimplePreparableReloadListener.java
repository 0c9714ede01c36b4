package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in (stubs/) for the game's SimplePreparableReloadListener: prepare, then apply what was prepared. */
public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {

    /** prepare */
    protected abstract T m_5944_(ResourceManager resources, ProfilerFiller profiler);

    /** apply */
    protected abstract void m_5787_(T prepared, ResourceManager resources, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resources) {
        m_5787_(m_5944_(resources, ProfilerFiller.INACTIVE), resources, ProfilerFiller.INACTIVE);
    }
}
