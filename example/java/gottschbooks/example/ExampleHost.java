/*
 * Boots the mod found on the classpath the way Forge would, fills registries, tags, advancements
 * and recipes from a "data" tree and client state from an "assets" tree, then drives everything
 * through text commands read from standard input. The constructor's steps run in a fixed order:
 * construct the @Mod class, register client-side subscribers, post the mod-bus events, load data,
 * post command registration, then load client resources and print a summary. One server Level and
 * one client Level share the same registries and recipe manager. join and leave switch which
 * ServerPlayer and LocalPlayer the Minecraft object points at, and run sends slash lines to the
 * Brigadier dispatcher and every other line to a host action.
 */
package gottschbooks.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mod.gottsch.forge.gottschbooks.api.Books;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementList;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DataPackRegistryEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The example host: plays the game's part for the mod on the stand-in host (stubs/). It loads the
 * mod as Forge does, loads a pack folder beside the mod's own resources, then takes typed
 * commands (see README) and prints what the game would show.
 */
public final class ExampleHost {
    /**
     * Game-side bus: subscribers whose annotation names any bus other than MOD register here, and
     * the command registration and player login events are posted on it.
     */
    private final IEventBus forgeBus = new EventBus();
    /**
     * The mod's own root first, then the given pack folder; the data and assets resource managers
     * are both built over this list in that order.
     */
    private final List<Path> packs;
    private final RegistryAccess registries = new RegistryAccess();
    private final RecipeManager recipes = new RecipeManager();
    private final AdvancementList advancements = new AdvancementList();
    /**
     * Both levels share registries and recipes and differ only in the boolean; use calls an item
     * once against each.
     */
    private final Level serverLevel = new Level(false, registries, recipes);
    private final Level clientLevel = new Level(true, registries, recipes);
    /**
     * Filled when RegisterCommandsEvent is posted during boot; every slash line is executed
     * against it.
     */
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /**
     * Collected from RegisterClientReloadListenersEvent and run again on every reloadClient, both
     * at boot and after each "lang" command.
     */
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    /**
     * Every player that has ever joined, by name, in join order. Entries survive leave, so
     * rejoining returns the same ServerPlayer with its inventory and advancement progress.
     */
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    /**
     * Players logged in right now. A login event is posted only when a player is added here, and
     * the list goes into each command source.
     */
    private final List<ServerPlayer> online = new ArrayList<>();
    private final Minecraft minecraft = Minecraft.m_91087_();
    /**
     * The player that commands act as; null before the first join and after each leave.
     */
    private ServerPlayer current;
    /**
     * Last pointer position, set by move or click and used when rendering and scrolling.
     */
    private int mouseX;
    private int mouseY;

    public static void main(String[] args) throws Exception {
        // Exactly one argument, the pack folder, is required.
        if (args.length != 1) {
            System.out.println("usage: ExampleHost <pack folder>");
            return;
        }
        ExampleHost host = new ExampleHost(Path.of(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input. Each line that is not blank and not a # comment is echoed with
        // a "> " prefix before its output, so a transcript pairs every command with what it
        // printed.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            host.run(line);
        }
    }

    /** Boots the mod as Forge does and loads the pack folder beside the mod's own resources. */
    public ExampleHost(Path pack) throws Exception {
        // Finds META-INF/mods.toml on the classpath and climbs two directories to reach the root
        // holding the mod's classes and resources.
        Path modRoot = Path.of(ExampleHost.class.getClassLoader().getResource("META-INF/mods.toml").toURI())
                .getParent().getParent();
        // Takes the first modId = "..." value from mods.toml; group(1) is the id that both the
        // @Mod and subscriber annotations must match.
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(modRoot.resolve("META-INF/mods.toml")));
        modId.find();
        // The mod's own root comes before the pack folder.
        packs = List.of(modRoot, pack);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 1. the @Mod class, then the mod's subscribers on the bus each names (this is a client)
        List<Class<?>> classes = scan(modRoot);
        // The matching @Mod class is built through its public no-argument constructor before any
        // subscriber is registered and before any event is posted, so whatever its constructor
        // registers is in place in time for step 2.
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId.group(1))) type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Only subscribers for this mod id that list Dist.CLIENT are taken. For example,
            // ClientEvents names modid gottschbooks, bus MOD and Dist.CLIENT, so it goes on the
            // mod bus.
            if (subscriber != null && subscriber.modid().equals(modId.group(1)) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(type);
            }
        }

        // 2. the mod-bus events
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        // The listeners of this event add the data-pack registry kinds; its registries list drives
        // the loop in step 3.
        DataPackRegistryEvent.NewRegistry newRegistries = new DataPackRegistryEvent.NewRegistry();
        modBus.post(newRegistries);
        RegisterClientReloadListenersEvent reload = new RegisterClientReloadListenersEvent();
        modBus.post(reload);
        // Copied out of the event so reloadClient can run them again later.
        reloadListeners.addAll(reload.listeners);

        // 3. the data
        ResourceManager data = new ResourceManager("data", packs);
        // Counters for the summary line printed at the end of the constructor.
        int definitions = 0;
        int tags = 0;
        // Each data-pack registry the mod declared gets a fresh Registry, filled from the folder
        // named after the registry (for example gottschbooks/book), followed by its tags.
        for (DataPackRegistryEvent.DataPackRegistry<?> registry : newRegistries.registries) {
            Registry<?> loaded = loadRegistry(data, registry);
            // Adds the count of the loaded registry's m_203611_ stream to the definitions total.
            definitions += (int) loaded.m_203611_().count();
            tags += loadTags(data, loaded, registry.key().m_135782_());
        }
        // Advancements load after the registries, then recipes. A file that fails is reported by
        // load and skipped, and boot carries on.
        load(data, "advancements", (id, json) -> advancements.add(advancement(id, json.getAsJsonObject())));
        load(data, "recipes", (id, json) -> recipes.recipes.put(id, recipe(json.getAsJsonObject())));

        // 4. the commands, then the client's resources
        forgeBus.post(new RegisterCommandsEvent(commands));
        // Client resources load last, after every data set and the commands. The summary reads,
        // for example, "loaded 5 book definitions, 1 tags, 2 advancements, 1 recipes".
        reloadClient();
        System.out.println("[host] loaded " + definitions + " book definitions, " + tags + " tags, "
                + advancements.all().size() + " advancements, " + recipes.recipes.size() + " recipes");
    }

    /**
     * Turns each .class file under root into a binary class name: for example
     * mod/gottsch/forge/gottschbooks/client/ClientEvents.class becomes
     * mod.gottsch.forge.gottschbooks.client.ClientEvents. Classes load with initialize=false, so
     * their static initialisers do not run here. A file that cannot be loaded as a class, or fails
     * linkage, is skipped.
     */
    private static List<Class<?>> scan(Path root) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // Backslashes become slashes first, so Windows separators also end up as dots.
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                            ExampleHost.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // not a loadable class of this program
                }
            }
        }
        return classes;
    }

    /** The files of a data folder, each handed on as JSON; one that fails is reported and skipped. */
    private void load(ResourceManager data, String folder, Loader loader) {
        // Passes the folder and a filter that keeps paths ending in .json to m_214159_, then walks
        // the returned map of file id to resource.
        data.m_214159_(folder, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_().substring(folder.length() + 1);
            // The id drops the folder prefix, its slash and the extension. Example: file
            // t:advancements/read_set.json with folder "advancements" gives path "read_set.json"
            // and id t:read_set.
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(0, path.length() - ".json".length()));
            // The reader is closed by try-with-resources. Any exception from parsing or from the
            // loader, runtime ones included, is printed with the folder and id, and the remaining
            // files still load.
            try (Reader reader = resource.m_215508_()) {
                loader.load(id, JsonParser.parseReader(reader));
            } catch (Exception e) {
                System.out.println("[host] couldn't load " + folder + " " + id + ": " + e.getMessage());
            }
        });
    }

    /**
     * A two-argument callback that, unlike BiConsumer, may throw checked exceptions, which load
     * then catches.
     */
    private interface Loader {
        void load(ResourceLocation id, JsonElement json) throws Exception;
    }

    private <T> Registry<T> loadRegistry(ResourceManager data, DataPackRegistryEvent.DataPackRegistry<T> kind) {
        // The registry is added to registries before any file is read, so it is present even when
        // every one of its files fails.
        Registry<T> registry = new Registry<>(kind.key());
        registries.add(registry);
        ResourceLocation name = kind.key().m_135782_();
        // Each file is decoded with the kind's codec and registered under its id; a decode error
        // surfaces in load's message, as in "couldn't load gottschbooks/book t:bad: ...".
        load(data, name.m_135827_() + "/" + name.m_135815_(), (id, json) -> registry.register(id, kind.codec().decode(json)));
        return registry;
    }

    /**
     * Reads tags/<namespace>/<path> for the registry. Each file's "values" strings become ids: a
     * file t:set with values ["t:a","t:b"] binds tag t:set to [t:a, t:b]. Binding waits until
     * every file has been read, and the return value counts only the files that loaded.
     */
    private <T> int loadTags(ResourceManager data, Registry<T> registry, ResourceLocation name) {
        Map<ResourceLocation, List<ResourceLocation>> tags = new HashMap<>();
        load(data, "tags/" + name.m_135827_() + "/" + name.m_135815_(), (id, json) -> tags.put(id,
                json.getAsJsonObject().getAsJsonArray("values").asList().stream()
                        .map(value -> new ResourceLocation(value.getAsString())).toList()));
        tags.forEach((id, values) -> registry.bindTag(TagKey.m_203882_(registry.key(), id), values));
        return tags.size();
    }

    /** An advancement: each criterion built by the trigger registered under its {@code trigger} id. */
    private static Advancement advancement(ResourceLocation id, JsonObject json) {
        Map<String, AbstractCriterionTriggerInstance> criteria = new LinkedHashMap<>();
        // A LinkedHashMap keeps the criteria in file order.
        for (Map.Entry<String, JsonElement> criterion : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject body = criterion.getValue().getAsJsonObject();
            SimpleCriterionTrigger<?> trigger = CriteriaTriggers.get(new ResourceLocation(body.get("trigger").getAsString()));
            // An unknown trigger id throws, so load reports the file and drops the whole
            // advancement.
            if (trigger == null) throw new IllegalArgumentException("Invalid criterion trigger: " + body.get("trigger"));
            // A criterion with no "conditions" gets an empty object.
            criteria.put(criterion.getKey(), trigger.createInstance(body.has("conditions") ? body.getAsJsonObject("conditions") : new JsonObject()));
        }
        // Picks the title text. With no display, or no title in it, the id string goes to
        // m_237113_. A string title also goes to m_237113_. An object title goes to m_237115_ with
        // its "translate" key when it has one, and otherwise to m_237113_ with its "text".
        JsonElement title = json.has("display") ? json.getAsJsonObject("display").get("title") : null;
        return new Advancement(id, title == null ? Component.m_237113_(id.toString())
                : title.isJsonPrimitive() ? Component.m_237113_(title.getAsString())
                : title.getAsJsonObject().has("translate") ? Component.m_237115_(title.getAsJsonObject().get("translate").getAsString())
                : Component.m_237113_(title.getAsJsonObject().get("text").getAsString()), criteria);
    }

    /** Vanilla's shaped and shapeless crafting recipes, items by id. */
    private static net.minecraft.world.item.crafting.Recipe<?> recipe(JsonObject json) {
        JsonObject result = json.getAsJsonObject("result");
        // Count defaults to 1 when the result has none.
        ItemStack output = new ItemStack(item(result.get("item").getAsString()), result.has("count") ? result.get("count").getAsInt() : 1);
        String type = json.get("type").getAsString();
        if (type.equals("minecraft:crafting_shaped")) {
            List<String> rows = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
            JsonObject key = json.getAsJsonObject("key");
            // Width is the longest pattern row. Shorter rows are padded with spaces and the grid
            // is filled row by row: pattern ["#", "##"] gives width 2 and grid [#, empty, #, #]. A
            // space becomes an Ingredient with no stacks.
            int width = rows.stream().mapToInt(String::length).max().orElse(0);
            List<Ingredient> grid = new ArrayList<>();
            for (String row : rows) {
                for (int x = 0; x < width; x++) {
                    String symbol = x < row.length() ? row.substring(x, x + 1) : " ";
                    grid.add(symbol.equals(" ") ? new Ingredient(new ItemStack[0]) : ingredient(key.get(symbol)));
                }
            }
            return new ShapedRecipe(width, grid, output);
        }
        if (type.equals("minecraft:crafting_shapeless")) {
            return new ShapelessRecipe(json.getAsJsonArray("ingredients").asList().stream().map(ExampleHost::ingredient).toList(), output);
        }
        // Any other type throws, so load skips that recipe file.
        throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
    }

    private static Ingredient ingredient(JsonElement json) {
        // Accepts either a single {"item": ...} object or an array of them as alternatives; an
        // entry without "item" fails.
        List<JsonElement> options = json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json);
        return new Ingredient(options.stream().map(o -> new ItemStack(item(o.getAsJsonObject().get("item").getAsString())))
                .toArray(ItemStack[]::new));
    }

    private static Item item(String id) {
        // Looks the id up in f_257033_ through m_6612_; when it is absent, throws with the id in
        // the message.
        return BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item '" + id + "'"));
    }

    /** The client's resources: the language (en_us, then the selected locale over it) and every reload listener. */
    private void reloadClient() throws IOException {
        // A new assets manager over the same packs is built on every reload.
        minecraft.resources = new ResourceManager("assets", packs);
        String locale = minecraft.m_91102_().m_264236_();
        Map<String, String> translations = new HashMap<>();
        // en_us is read first and the selected locale second, and distinct drops the repeat when
        // the locale is en_us. Later puts overwrite earlier ones, so for de_de any key missing
        // from de_de.json keeps its en_us text.
        for (String file : Stream.of("en_us", locale).distinct().map(name -> "lang/" + name + ".json").toList()) {
            // The path must equal "lang/<name>.json" exactly, and it is matched in every namespace
            // the manager returns.
            for (Resource resource : minecraft.resources.m_214159_("lang", id -> id.m_135815_().equals(file)).values()) {
                try (Reader reader = resource.m_215508_()) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
        // The new language is injected before the listeners run, so they see the new translations.
        Language.inject(new Language(translations));
        reloadListeners.forEach(listener -> listener.reload(minecraft.resources));
    }

    /** Runs one typed command. */
    public void run(String line) {
        // A missing argument, as in a bare "join", throws ArrayIndexOutOfBoundsException, which
        // the last catch prints as "[host] ...".
        String[] words = line.split("\\s+");
        try {
            // The screen is captured before the command runs; "size", "screen" and input all act
            // on whatever was open at that point.
            Screen screen = minecraft.screen;
            if (line.startsWith("/")) {
                if (current == null) throw new IllegalStateException("no player has joined");
                // The dispatcher gets the text without its slash, and the source carries the
                // current player and the online list.
                commands.execute(line.substring(1), new CommandSourceStack(current, online));
                return;
            }
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "leave" -> leave();
                // Works for any player seen by join, whether online or not.
                case "op" -> known(words[1]).permissionLevel = 4;
                case "give" -> give(words);
                case "inv" -> inventory();
                case "use" -> use(Integer.parseInt(words[1]));
                case "advancements" -> player().getAdvancements().progress.forEach((advancement, progress) -> {
                    // Prints only the entries whose progress returns true from m_8193_, as "<id>
                    // [<title>]".
                    if (progress.m_8193_()) System.out.println(advancement.id() + " [" + advancement.title().getString() + "]");
                });
                case "lang" -> {
                    minecraft.m_91102_().setSelected(words[1]);
                    // Reloads the language and every reload listener for the newly selected
                    // locale.
                    reloadClient();
                }
                case "size" -> {
                    minecraft.m_91268_().guiWidth = Integer.parseInt(words[1]);
                    minecraft.m_91268_().guiHeight = Integer.parseInt(words[2]);
                    // A fourth word, when present, sets the scale as well.
                    if (words.length > 3) minecraft.m_91268_().guiScale = Double.parseDouble(words[3]);
                    // An open screen is re-initialised with the new width and height so its layout
                    // follows the size.
                    if (screen != null) screen.init(minecraft, minecraft.m_91268_().guiWidth, minecraft.m_91268_().guiHeight);
                }
                case "screen" -> System.out.println(screen == null ? "no screen" : render(screen));
                case "move" -> {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                }
                case "key", "click", "scroll" -> input(screen, words);
                default -> System.out.println("[host] unknown command: " + words[0]);
            }
        } catch (CommandSyntaxException e) {
            // Brigadier errors print only their message, without the "[host]" prefix.
            System.out.println(e.getMessage());
        } catch (Exception e) {
            System.out.println("[host] " + e);
        }
    }

    private void join(String name) {
        // Reuses the ServerPlayer kept from an earlier join.
        ServerPlayer player = players.computeIfAbsent(name, n -> new ServerPlayer(n, serverLevel, advancements));
        minecraft.m_91152_(null);
        current = player;
        minecraft.f_91074_ = new LocalPlayer(name, clientLevel, player.m_150109_());
        minecraft.f_91073_ = clientLevel;
        // The client's advancements view receives the player's own progress map.
        minecraft.connection = new ClientPacketListener(new ClientAdvancements(advancements, player.getAdvancements().progress));
        // Switching to a player who is already online posts no second login event. After leave,
        // joining again posts it once more.
        if (!online.contains(player)) {
            online.add(player);
            forgeBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
        }
        System.out.println("[host] " + name + " is playing");
    }

    private void leave() {
        // Throws when nobody is playing. The player stays in players, so a later join restores the
        // same state.
        ServerPlayer player = player();
        minecraft.m_91152_(null);
        online.remove(player);
        current = null;
        minecraft.f_91074_ = null;
        minecraft.f_91073_ = null;
        minecraft.connection = null;
        System.out.println("[host] " + player.name() + " left");
    }

    /** The player the client plays as. */
    public ServerPlayer player() {
        if (current == null) throw new IllegalStateException("no player has joined");
        return current;
    }

    private ServerPlayer known(String name) {
        // Only names that have joined at least once are known.
        if (!players.containsKey(name)) throw new IllegalArgumentException("unknown player " + name);
        return players.get(name);
    }

    private void give(String[] words) {
        // words[1] is an item id; an optional words[2] is a book id stored on the stack through
        // Books.setId.
        ItemStack stack = new ItemStack(item(words[1]));
        if (words.length > 2) Books.setId(stack, new ResourceLocation(words[2]));
        // When m_36054_ returns false, the stack is handed to m_36176_ instead.
        if (!player().m_150109_().m_36054_(stack)) player().m_36176_(stack, false);
    }

    private void inventory() {
        List<ItemStack> items = player().m_150109_().items;
        for (int slot = 0; slot < items.size(); slot++) {
            // Prints each slot, by index, whose stack returns false from m_41619_, followed by the
            // player's dropped stacks.
            if (!items.get(slot).m_41619_()) System.out.println(slot + " " + describe(items.get(slot)));
        }
        player().dropped.forEach(stack -> System.out.println("dropped " + describe(stack)));
    }

    private static String describe(ItemStack stack) {
        // The format is "<item id> x<count> \"<name>\"", plus the tag from m_41783_ when it is not
        // null. Example: gottschbooks:book x1 "Lore of Testing" {"gottschbooks:book":"t:lore"}.
        return BuiltInRegistries.f_257033_.m_7981_(stack.getItem()) + " x" + stack.getCount() + " \""
                + stack.m_41786_().getString() + "\"" + (stack.m_41783_() == null ? "" : " " + stack.m_41783_());
    }

    /** The slot's stack used with the main hand: on the client, then on the server. */
    private void use(int slot) {
        ServerPlayer player = player();
        // The slot becomes the selected one before the item is used; a slot outside the list
        // throws and is printed by run.
        player.m_150109_().selected = slot;
        ItemStack stack = player.m_150109_().items.get(slot);
        // The same check that inventory uses to skip a slot rejects it here, before either side is
        // called.
        if (stack.m_41619_()) throw new IllegalArgumentException("slot " + slot + " is empty");
        // The client side runs first with the LocalPlayer, then the server side with the
        // ServerPlayer.
        stack.getItem().m_7203_(clientLevel, minecraft.f_91074_, InteractionHand.MAIN_HAND);
        stack.getItem().m_7203_(serverLevel, player, InteractionHand.MAIN_HAND);
    }

    /** Keyboard, mouse button or wheel on the open screen, as drawn at that moment. */
    private void input(Screen screen, String[] words) {
        if (screen == null) {
            System.out.println("no screen");
            return;
        }
        // Renders first so the screen's layout matches what was last drawn at the moment the input
        // arrives.
        render(screen);
        switch (words[0]) {
            case "key" -> screen.m_7933_(Integer.parseInt(words[1]), 0, 0);
            case "click" -> {
                // A click also moves the pointer, so later renders and scrolls use this position.
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                screen.m_6375_(mouseX, mouseY, 0);
            }
            // "scroll" uses the last pointer position and the amount in words[1].
            default -> screen.m_6050_(mouseX, mouseY, Double.parseDouble(words[1]));
        }
    }

    /** What the screen drew, a line each, then the textures it used. */
    private String render(Screen screen) {
        // A fresh GuiGraphics each time, so the output shows only this frame.
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, mouseX, mouseY, 0);
        // Output is the drawn lines, one per line, then "textures: " and the texture ids joined by
        // commas.
        return String.join("\n", graphics.drawn) + "\ntextures: "
                + graphics.textures.stream().map(ResourceLocation::toString).collect(Collectors.joining(", "));
    }
}
