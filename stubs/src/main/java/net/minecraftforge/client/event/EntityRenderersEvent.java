// Stand-in for Forge's EntityRenderersEvent: renderer registration and player-skin layers, on the mod bus.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {

    public static class RegisterRenderers extends EntityRenderersEvent {
        /** Stand-in only: the block entity renderer providers registered, by type. */
        public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers =
                new LinkedHashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                         BlockEntityRendererProvider<T> provider) {
            // Only records the provider, unlike Forge, which passes it to
            // BlockEntityRenderers.register; a second registration for the same type replaces the
            // first.
            blockEntityRenderers.put(type, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, LivingEntityRenderer<Player, EntityModel<Player>>> skins = new LinkedHashMap<>();

        public AddLayers() {
            for (String skin : new String[] {"default", "slim"}) {
                ModelLayerLocation layer = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), skin);
                skins.put(skin, new LivingEntityRenderer<>(
                        new HumanoidModel<>(Minecraft.m_91087_().m_167973_().m_171103_(layer))));
            }
        }

        /** The player renderer for a skin model ("default" or "slim"); null for any other name. */
        public LivingEntityRenderer<Player, EntityModel<Player>> getSkin(String skinName) {
            return skins.get(skinName);
        }
    }
}
