// Stand-in for GeckoLib's GeoBlockRenderer: a block entity renderer that, per frame, readies the model's bones
// and runs the model's setCustomAnimations hook; drawing itself is a no-op.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public void m_6922_(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight, int packedOverlay) {
        model.loadBones(animatable);
        // GeckoLib keys a block entity by the hash of its block position. Here the key is the
        // object's identity hash, so a new object at the same position gets a new id.
        long instanceId = System.identityHashCode(animatable);
        model.setCustomAnimations(animatable, instanceId,
                new AnimationState<>(animatable, 0.0f, 0.0f, partialTick, false));
    }
}
