// Stand-in for Minecraft's MobEffects: the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = register("night_vision");
    /** POISON */
    public static final MobEffect f_19614_ = register("poison");
    /** WITHER */
    public static final MobEffect f_19615_ = register("wither");

    private MobEffects() {}

    private static MobEffect register(String name) {
        // Built with no category or colour here, unlike Minecraft's effects.
        return BuiltInRegistries.f_256974_.register(new ResourceLocation("minecraft", name), new MobEffect());
    }

    public static void bootstrap() {
    }
}
