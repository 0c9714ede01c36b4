/*
 * Holds the mod's one SimpleChannel, gottschbooks:main, with a single server-to-client message.
 * OpenBookPayload is encoded and decoded by its own methods, and on receipt it is handed to
 * ClientPayloads.open on the main thread. register must be called before send, which addresses one
 * player through the PLAYER distributor.
 */
package mod.gottsch.forge.gottschbooks.core.network;

import mod.gottsch.forge.gottschbooks.client.ClientPayloads;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The single mod channel. Every packet the mod sends is registered here.
 *
 * <p>Both ends must report the same protocol version to connect.
 */
public final class GottschBooksNetwork {
    private static final String VERSION = "1";
    /**
     * Both acceptors compare with equals, so raising VERSION makes peers still on the old value
     * refuse each other.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gottschbooks", "main"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    private GottschBooksNetwork() {}

    public static void register() {
        CHANNEL.messageBuilder(OpenBookPayload.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenBookPayload::encode)
                .decoder(OpenBookPayload::decode)
                .consumerMainThread((packet, context) -> ClientPayloads.open(packet))
                .add();
    }

    public static void send(final ServerPlayer player, final OpenBookPayload payload) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), payload);
    }
}
