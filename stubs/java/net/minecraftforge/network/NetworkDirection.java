package net.minecraftforge.network;

/** Stand-in (stubs/) for Forge's NetworkDirection. */
public enum NetworkDirection { PLAY_TO_CLIENT }
