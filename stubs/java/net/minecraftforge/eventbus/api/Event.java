package net.minecraftforge.eventbus.api;

/** Stand-in (stubs/) for Forge's Event: what a bus delivers. */
public class Event {
}
