package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in (stubs/) for Forge's IEventBus. */
public interface IEventBus {

    /** A listener for the events of the type it takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** The static {@link SubscribeEvent} methods of a class. */
    void register(Object target);

    /** Delivers the event to each listener for its type. */
    boolean post(Event event);
}
