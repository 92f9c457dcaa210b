// Example host (stand-in for Forge's loader and the integrated game): boots the mod step by step as Forge would,
// then runs server-console commands read from standard input.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.SimpleJei;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

public final class ExampleHost {
    public static final String MODID = "opdhcore";

    private final Path gameDir;
    private final PrintStream out;
    private final Path modRoot;
    public FMLJavaModLoadingContext context;
    public final List<Class<?>> modClasses = new ArrayList<>();
    public final RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public final EntityRenderersEvent.AddLayers layers = new EntityRenderersEvent.AddLayers();
    public final SimpleJei jei = new SimpleJei();
    public final List<Pack> packs = new ArrayList<>();
    public final Commands commands = new Commands();
    public MinecraftServer server;
    public ServerPlayer player;
    public LocalPlayer clientPlayer;

    public ExampleHost(Path gameDir, PrintStream out) {
        this.gameDir = gameDir;
        this.out = out;
        this.modRoot = ModList.get().getModFileById(MODID).getFile().findResource("");
    }

    /** Runs every boot step, in Forge's order. */
    public ExampleHost boot() {
        construct();
        register();
        loadConfigs();
        commonSetup();
        clientSetup();
        addPackFinders();
        startServer();
        joinPlayer();
        return this;
    }

    /** Game dir, the other mods' items, the mod's constructor and its event subscribers. */
    public void construct() {
        FMLPaths.loadAbsolutePaths(gameDir);
        if (ModList.get().isLoaded("tacz")) {
            for (String name : List.of("modern_kinetic_gun", "ammo", "attachment")) {
                BuiltInRegistries.f_257033_.register(new ResourceLocation("tacz", name), new Item(new Item.Properties().m_41487_(name.equals("ammo") ? 64 : 1)));
            }
        }
        if (ModList.get().isLoaded("butchery")) {
            net.mcreator.butchery.configuration.ButcheryconfigConfiguration.register();
        }
        if (ModList.get().isLoaded("flashlightmod")) {
            MinecraftForge.EVENT_BUS.register(com.keerdm.flashlightmod.event.FlashlightEnergyHandler.class);
            BuiltInRegistries.f_257033_.register(new ResourceLocation("flashlightmod", "flashlight"), new com.keerdm.flashlightmod.item.FlashlightItem(new Item.Properties()));
        }
        if (ModList.get().isLoaded("hordes")) {
            BuiltInRegistries.f_256974_.register(new ResourceLocation("hordes", "infected"), new net.minecraft.world.effect.MobEffect());
        }
        context = new FMLJavaModLoadingContext(MODID);
        findModClasses();
        int subscribers = 0;
        for (Class<?> type : modClasses) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber counts here only when its modid names this mod exactly; Forge also
            // takes one that leaves modid unset and gives it to the mod whose file holds it.
            if (subscriber == null || !MODID.equals(subscriber.modid()) || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(type);
            subscribers++;
        }
        // Subscribers are registered before the mod constructor runs here; Forge constructs the
        // mod first and injects its subscribers afterwards.
        Class<?> modClass = modClasses.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElseThrow();
        try {
            Constructor<?> constructor = modClass.getConstructor(FMLJavaModLoadingContext.class);
            constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + modClass, e);
        }
        out.println("[host] constructed " + modClass.getSimpleName() + " with " + subscribers + " event subscribers; mods: " + ModList.get().ids());
    }

    private void findModClasses() {
        // Only classes under com/u888 are listed, mixin packages are left out, and none is
        // initialized; Forge's scan reads annotations from every class in the mod file.
        Path classes = modRoot.resolve("com/u888");
        try (Stream<Path> walk = Files.walk(classes)) {
            for (Path file : walk.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                String name = modRoot.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (name.contains(".mixin.")) continue;
                modClasses.add(Class.forName(name, false, ExampleHost.class.getClassLoader()));
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot list the mod's classes", e);
        }
    }

    /** Fires registration: every DeferredRegister entry comes to life. */
    public void register() {
        IEventBus modBus = context.getModEventBus();
        StringBuilder counts = new StringBuilder();
        for (MappedRegistry<?> registry : BuiltInRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
            long own = registry.keySet().stream().filter(id -> id.m_135827_().equals(MODID)).count();
            if (own > 0) counts.append(' ').append(registry.key().m_135782_().m_135815_()).append('=').append(own);
        }
        out.println("[host] registered" + counts);
    }

    public void loadConfigs() {
        Path configDir = FMLPaths.CONFIGDIR.get();
        List<ModConfig> loaded = new ArrayList<>(ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, configDir));
        loaded.addAll(ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, configDir));
        out.println("[host] configs: " + loaded.stream().map(ModConfig::getFileName).toList());
    }

    /** Common setup with its queued work, then the item tags of every data folder on the class path. */
    public void commonSetup() {
        FMLCommonSetupEvent event = new FMLCommonSetupEvent();
        context.getModEventBus().post(event);
        int work = event.runQueuedWork();
        int tags = loadItemTags();
        // Posted once here, during common setup; Forge posts it whenever server data loads or
        // reloads, and reload() below does not post it again.
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
        out.println("[host] common setup: " + work + " queued tasks, " + tags + " item tags");
    }

    private int loadItemTags() {
        Map<ResourceLocation, List<Item>> tags = new LinkedHashMap<>();
        // Only the mod's own data folder is read; Minecraft gathers tags from every loaded data
        // pack.
        Path data = modRoot.resolve("data");
        try (Stream<Path> walk = Files.exists(data) ? Files.walk(data) : Stream.empty()) {
            for (Path file : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                String[] parts = data.relativize(file).toString().replace('\\', '/').split("/", 4);
                if (parts.length < 4 || !parts[1].equals("tags") || !parts[2].equals("items")) continue;
                ResourceLocation tag = new ResourceLocation(parts[0], parts[3].replaceAll("\\.json$", ""));
                List<Item> members = tags.computeIfAbsent(tag, k -> new ArrayList<>());
                for (JsonElement value : readJson(file).getAsJsonArray("values")) {
                    Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(value.getAsString()));
                    // Unknown item ids are dropped silently; Minecraft fails the whole tag unless
                    // the entry is marked optional.
                    if (item != null) members.add(item);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tags.forEach(BuiltInRegistries.f_257033_::bindTag);
        return tags.size();
    }

    private static JsonObject readJson(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Client setup, key mappings, renderers and layers, and JEI's part for each @JeiPlugin class. */
    public void clientSetup() {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = new ClientLevel();
        FMLClientSetupEvent event = new FMLClientSetupEvent();
        IEventBus modBus = context.getModEventBus();
        modBus.post(event);
        int work = event.runQueuedWork();
        modBus.post(keys);
        modBus.post(renderers);
        modBus.post(layers);
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : modClasses) {
            if (type.isAnnotationPresent(JeiPlugin.class)) plugins.add(SimpleJei.instantiate(type));
        }
        jei.start(plugins);
        out.println("[host] client setup: " + work + " queued tasks, " + keys.mappings().size() + " key mappings, "
                + renderers.blockEntityRenderers.size() + " block entity renderers, JEI plugins " + plugins.size()
                + " with " + jei.getCategories().size() + " categories");
    }

    /** The server data packs the mod offers. */
    public void addPackFinders() {
        AddPackFindersEvent event = new AddPackFindersEvent(PackType.SERVER_DATA);
        context.getModEventBus().post(event);
        packs.clear();
        event.sources().forEach(source -> source.m_7686_(packs::add));
        out.println("[host] packs offered: " + packs.stream().map(Pack::m_10446_).toList());
    }

    /** The server: the mod's data recipes, start events, commands and the data reload. */
    public void startServer() {
        server = new MinecraftServer();
        int recipes = loadDataRecipes();
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        reloadListeners();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        out.println("[host] server started: " + recipes + " data recipes, commands " + commands.m_82094_().getRoot().getChildren().stream()
                .map(node -> node.getName()).toList());
    }

    private int loadDataRecipes() {
        List<Recipe<?>> recipes = new ArrayList<>();
        Path data = modRoot.resolve("data");
        try (Stream<Path> walk = Files.exists(data) ? Files.walk(data) : Stream.empty()) {
            for (Path file : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                String[] parts = data.relativize(file).toString().replace('\\', '/').split("/", 3);
                if (parts.length < 3 || !parts[1].equals("recipes")) continue;
                JsonObject json = readJson(file);
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(new ResourceLocation(json.get("type").getAsString()));
                // A recipe whose type has no serializer is skipped without a message; Minecraft
                // logs a parse error for it and goes on.
                if (serializer == null) continue;
                recipes.add(serializer.m_6729_(new ResourceLocation(parts[0], parts[2].replaceAll("\\.json$", "")), json));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.m_129894_().m_44024_(recipes);
        return recipes.size();
    }

    /** What /reload does to listeners: collect them and run each. */
    public void reloadListeners() {
        AddReloadListenerEvent event = new AddReloadListenerEvent(server.resources());
        MinecraftForge.EVENT_BUS.post(event);
        // Listeners run one after another on this thread; Minecraft prepares them on a background
        // executor and applies them on the server thread.
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(new net.minecraft.server.packs.resources.ResourceManager() {});
        out.println("[host] reload listeners run: " + event.getListeners().size());
    }

    /** One op player joins: server and client player, join and login events, data pack sync. */
    public void joinPlayer() {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        player = new ServerPlayer(server, server.m_129783_(), profile);
        server.setOp(profile, 4);
        server.m_6846_().add(player);
        server.m_129783_().m_7967_(player);
        clientPlayer = new LocalPlayer(Minecraft.m_91087_().f_91073_, profile);
        Minecraft.m_91087_().f_91074_ = clientPlayer;
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, player.m_9236_()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), player));
        out.println("[host] player " + profile.getName() + " joined (op level 4)");
    }

    /** /reload: the reload listeners run, then every player is synced. */
    public void reload() {
        // Recipes and tags are not reread here, unlike Minecraft's /reload, which reloads every
        // data pack.
        reloadListeners();
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), null));
    }

    /** Runs one console line as the server console (permission 4), printing its feedback. */
    public int run(String line) {
        // Handled by the host itself, so this line never reaches the dispatcher, whereas in
        // Minecraft reload is an ordinary registered command.
        if (line.equals("reload")) {
            reload();
            return 1;
        }
        CommandSourceStack console = new CommandSourceStack(4, (message, success) -> out.println(message.getString()));
        return commands.performPrefixedCommand(console, line);
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run"), System.out).boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // Ends the loop without saving or posting Forge's server-stopping events, as a real
            // stop would.
            if (line.equals("stop")) break;
            System.out.println("> " + line);
            host.run(line);
        }
        System.out.println("[host] stopped");
    }
}
