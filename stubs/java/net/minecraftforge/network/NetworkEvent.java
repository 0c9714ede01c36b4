package net.minecraftforge.network;

/** Stand-in (stubs/) for Forge's NetworkEvent: its Context is handed to a message's consumer. */
public class NetworkEvent {

    /** The delivery of one message; carries nothing here. */
    public static class Context {
    }
}
