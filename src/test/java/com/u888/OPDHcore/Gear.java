package com.u888.OPDHcore;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** Shared steps of the gear and compat tests; UNDO holds what a test must put back. */
final class Gear {
    static final Deque<Runnable> UNDO = new ArrayDeque<>();

    private Gear() {
    }

    static InteractionResult use(BlockPos pos) {
        ServerPlayer player = Game.player();
        BlockState state = player.m_9236_().m_8055_(pos);
        return state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.x() + 0.5, pos.y() + 1, pos.z() + 0.5), Direction.UP, pos, false));
    }

    static boolean passes(BlockPos pos, Entity entity) {
        Level level = Game.player().m_9236_();
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_5939_(state, level, pos, CollisionContext.m_82750_(entity)).m_83281_();
    }

    static void tickAt(Player player, int tickCount) {
        player.f_19797_ = tickCount;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    static void press(String key) {
        Game.host().keys.mappings().stream().filter(k -> k.name().equals(key)).findFirst().orElseThrow().press();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    static ServerPlayer newPlayer(String name) {
        return new ServerPlayer(Game.host().server, Game.host().server.m_129783_(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
    }

    /** Registers an entry for this test only (the registry has no removal, so its maps are edited). */
    static <T, V extends T> V register(MappedRegistry<T> registry, String id, V value) throws Exception {
        ResourceLocation key = new ResourceLocation(id);
        registry.register(key, value);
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
        Method method = List.of(owner.getDeclaredMethods()).stream().filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
