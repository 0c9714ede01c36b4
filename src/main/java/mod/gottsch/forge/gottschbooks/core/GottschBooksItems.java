package mod.gottsch.forge.gottschbooks.core;

import mod.gottsch.forge.gottschbooks.api.BookItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's own book items.
 *
 * <p>{@code gottschbooks:book} is the fallback carrier for a book entry that declares no
 * (valid) {@code item:}.
 */
public final class GottschBooksItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "gottschbooks");

    /** The generic base book item. */
    public static final RegistryObject<Item> BOOK =
            ITEMS.register("book", () -> new BookItem(new Item.Properties()));

    private GottschBooksItems() {}

    /**
     * Wires the book items' deferred register onto the given bus.
     */
    public static void register(IEventBus bus) {
        // Without this call on the bus, BOOK never gets a registered value.
        ITEMS.register(bus);
    }
}
