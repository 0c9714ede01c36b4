package net.minecraft.world;

/** Stand-in (stubs/) for the game's InteractionResultHolder: the result of using an item, with the stack. */
public record InteractionResultHolder<T>(String result, T object) {

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>("pass", object);
    }

    /** sidedSuccess: success on the client, consume on the server */
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(clientSide ? "success" : "consume", object);
    }
}
