package mod.gottsch.forge.gottschbooks;

import mod.gottsch.forge.gottschbooks.api.BookDef;
import mod.gottsch.forge.gottschbooks.api.GottschBooksRegistries;
import mod.gottsch.forge.gottschbooks.core.GottschBooksItems;
import mod.gottsch.forge.gottschbooks.core.advancement.GottschBooksCriteria;
import mod.gottsch.forge.gottschbooks.core.network.GottschBooksNetwork;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DataPackRegistryEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Mod entry point. The constructor runs once at load and attaches items, the network channel and
 * the datapack registry listener to the mod event bus.
 */
@Mod(GottschBooks.MOD_ID)
public class GottschBooks {
    /*
     * NAMING CONVENTIONS
     * assets: strings, names, etc = snake_case
     * java: classes = PascalCase; methods, variables = camelCase; constants = SCREAMING_SNAKE_CASE
     * json: snake_case
    */

    public static final String MOD_ID = "gottschbooks";
    /**
     * Shared logger named by the mod id; other classes log their warnings through it.
     */
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);


    public GottschBooks() {
        // get a reference the the main mod bus
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        GottschBooksCriteria.init();

        // register the deferred registries to the mod event bus
        GottschBooksItems.register(modBus);
        
        // register the network channel
        GottschBooksNetwork.register();

        // register a callback so books can be registered as datapacks
        modBus.addListener(GottschBooks::onNewDataPackRegistries);
    }

    /**
    * Registers the datapack registry holding book metadata.
    * @param event
    */
    private static void onNewDataPackRegistries(DataPackRegistryEvent.NewRegistry event) {
        // the second codec is the network codec, so the registry is synced to clients
        event.dataPackRegistry(GottschBooksRegistries.BOOK, BookDef.CODEC, BookDef.CODEC);
    }
}
