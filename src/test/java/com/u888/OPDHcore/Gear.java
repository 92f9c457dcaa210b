/*
 * Collects the steps the gear and compat tests share against the Game host: using a block,
 * checking whether an entity passes through it, ticking a player at a chosen tick count, pressing
 * a named key, creating extra players, calling handler methods by reflection and editing
 * registries or tags for one test. snapshot() records player, level and render state before a test
 * and returns a Runnable that first pops UNDO, newest entry first, then restores what it recorded.
 */
package com.u888.OPDHcore;

import com.keerdm.flashlightmod.client.render.GlassPositionManager;
import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.theillusivec4.curios.api.CuriosApi;

/** Shared steps of the gear and compat tests; UNDO holds what a test must put back. */
final class Gear {
    /**
     * Static and shared by all tests; popping runs entries in reverse order of pushing, so later
     * changes are undone before the earlier ones they may build on.
     */
    static final Deque<Runnable> UNDO = new ArrayDeque<>();

    private Gear() {
    }

    static InteractionResult use(BlockPos pos) {
        ServerPlayer player = Game.player();
        BlockState state = player.m_9236_().m_8055_(pos);
        // Calls the block's use handler directly, hitting the centre of the top face from the main
        // hand, without going through the game's own click handling.
        return state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.x() + 0.5, pos.y() + 1, pos.z() + 0.5), Direction.UP, pos, false));
    }

    static boolean passes(BlockPos pos, Entity entity) {
        Level level = Game.player().m_9236_();
        BlockState state = level.m_8055_(pos);
        // True when the block's collision shape for this entity is empty; the entity-specific
        // context lets the block let some entities through and stop others.
        return state.m_60734_().m_5939_(state, level, pos, CollisionContext.m_82750_(entity)).m_83281_();
    }

    static void tickAt(Player player, int tickCount) {
        // Handlers that act on tick intervals see exactly this tick count; only the END phase of
        // the player tick is posted.
        player.f_19797_ = tickCount;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    static void press(String key) {
        // Matches the mapping by name and throws if none exists; the client tick is posted
        // afterwards so handlers that poll keys on client tick act on the press.
        Game.host().keys.mappings().stream().filter(k -> k.name().equals(key)).findFirst().orElseThrow().press();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    static ServerPlayer newPlayer(String name) {
        // The UUID comes from the name's bytes, so one name always gives the same player id.
        return new ServerPlayer(Game.host().server, Game.host().server.m_129783_(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
    }

    /** Registers an entry for this test only (the registry has no removal, so its maps are edited). */
    static <T, V extends T> V register(MappedRegistry<T> registry, String id, V value) throws Exception {
        ResourceLocation key = new ResourceLocation(id);
        registry.register(key, value);
        // Only the byId and byValue maps are edited on undo, read by reflection because the fields
        // are not public; the push follows register, so a failing registration leaves nothing to
        // undo.
        Field byId = MappedRegistry.class.getDeclaredField("byId");
        Field byValue = MappedRegistry.class.getDeclaredField("byValue");
        byId.setAccessible(true);
        byValue.setAccessible(true);
        Map<?, ?> ids = (Map<?, ?>) byId.get(registry);
        Map<?, ?> values = (Map<?, ?>) byValue.get(registry);
        UNDO.push(() -> {
            ids.remove(key);
            values.remove(value);
        });
        return value;
    }

    /** Calls a mixin handler (target null for a static one); the stand-ins do not apply mixins. */
    static Object call(Class<?> owner, Object target, String name, Object... args) throws Exception {
        // Takes the first declared method with the name, so overloads are not told apart and
        // inherited methods are not searched; an unknown name throws NoSuchElementException, and
        // exceptions from the handler arrive wrapped in InvocationTargetException.
        Method method = List.of(owner.getDeclaredMethods()).stream().filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    static Runnable snapshot() {
        ServerPlayer player = Game.player();
        LocalPlayer client = Game.host().clientPlayer;
        Level level = player.m_9236_();
        Map<Player, List<ItemStack>> inventories = new HashMap<>();
        // Records the stack object in each slot of both the server and the client player.
        for (Player p : List.of(player, client)) inventories.put(p, IntStream.range(0, p.m_150109_().m_6643_()).mapToObj(p.m_150109_()::m_8020_).toList());
        // The persistent data is copied so later edits to the live tag do not reach the saved one.
        CompoundTag data = player.getPersistentData().m_6426_();
        boolean creative = player.m_150110_().f_35937_;
        boolean sneaking = player.m_6047_();
        int ticks = player.f_19797_;
        List<?> drawn = Minecraft.m_91087_().m_91291_().rendered;
        // These lists only grow during a test, so just their sizes are kept and each is trimmed
        // back to its recorded length.
        int[] sizes = {player.messages.size(), level.entities().size(), level.soundsPlayed.size(), drawn.size()};
        return () -> {
            while (!UNDO.isEmpty()) UNDO.pop().run();
            inventories.forEach((p, slots) -> {
                for (int i = 0; i < slots.size(); i++) p.m_150109_().m_6836_(i, slots.get(i));
                // Curio slots are not recorded; every curio slot of both players is emptied
                // instead.
                CuriosApi.getCuriosInventory(p).ifPresent(h -> h.getCurios().values().forEach(s -> {
                    for (int i = 0; i < s.getSlots(); i++) s.getStacks().setStackInSlot(i, ItemStack.f_41583_);
                }));
            });
            // The key set is copied before keys are removed from the live tag; the saved copy is
            // then merged into the emptied tag.
            List.copyOf(player.getPersistentData().m_128431_()).forEach(player.getPersistentData()::m_128473_);
            player.getPersistentData().m_128391_(data);
            // These four effects are removed outright rather than set back to what the player had.
            for (MobEffect effect : List.of(MobEffects.f_19611_, MobEffects.f_19614_, MobEffects.f_19615_, infected())) player.m_21195_(effect);
            player.m_150110_().f_35937_ = creative;
            player.m_20260_(sneaking);
            player.f_19797_ = ticks;
            trim(player.messages, sizes[0]);
            trim(level.entities(), sizes[1]);
            trim(level.soundsPlayed, sizes[2]);
            trim(drawn, sizes[3]);
            FlashlightToggleHandler.reset();
            GlassPositionManager.reset();
        };
    }

    static void trim(List<?> list, int size) {
        // Removes everything from index size on; a size above the list's current length throws.
        list.subList(size, list.size()).clear();
    }

    static MobEffect infected() {
        return BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("hordes", "infected"));
    }

    static CallbackInfo info() {
        return new CallbackInfo("handler", false);
    }

    /** Puts items in an item tag for this test only. */

    static void bind(ResourceLocation tag, Item... items) {
        // The current contents are read first because bindTag replaces the tag's whole item list;
        // the undo binds them back.
        List<Item> before = BuiltInRegistries.f_257033_.tags().getTag(TagKey.m_203882_(Registries.f_256913_, tag)).stream().toList();
        BuiltInRegistries.f_257033_.bindTag(tag, List.of(items));
        UNDO.push(() -> BuiltInRegistries.f_257033_.bindTag(tag, before));
    }
}
