package net.minecraft.util.profiling;

/** Stand-in (stubs/) for the game's ProfilerFiller: passed through a reload, never called. */
public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
