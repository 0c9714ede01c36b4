package net.minecraft.client.multiplayer;

/** Stand-in (stubs/) for the game's ClientPacketListener: the client's connection to a world. */
public record ClientPacketListener(ClientAdvancements advancements) {

    /** getAdvancements */
    public ClientAdvancements m_105145_() {
        return advancements;
    }
}
