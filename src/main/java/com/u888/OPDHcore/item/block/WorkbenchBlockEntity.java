/*
 * Block entity that keeps the workbench's single blueprint slot, provides the WorkbenchMenu, and
 * holds the GeckoLib animation cache. Every inventory change marks it dirty and, on the server,
 * sends a block update so clients get the NBT built by the update tag and packet methods. The slot
 * is saved and loaded under the "Inventory" key. dropContents spills it when the block is
 * replaced.
 */
package com.u888.OPDHcore.item.block;

import com.u888.OPDHcore.core.init.BlockEntityInit;
import com.u888.OPDHcore.item.BlueprintItems;
import com.u888.OPDHcore.menu.WorkbenchMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.ItemStackHandler;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class WorkbenchBlockEntity extends BlockEntity implements GeoBlockEntity, MenuProvider {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ItemStackHandler inventory;

    public WorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityInit.WORKBENCH_BE.get(), pos, state);
        // The method reference binds this instance, so slot changes mark and sync this block
        // entity.
        this.inventory = createInventory(this::onInventoryChanged);
    }

    /**
     * Static and driven by a callback, so it needs no block entity instance. The handler has one
     * slot, accepts only blueprint stacks, holds at most one item, and runs onChange after every
     * change.
     */
    public static ItemStackHandler createInventory(Runnable onChange) {
        return new ItemStackHandler(1) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return BlueprintItems.isBlueprint(stack);
            }

            @Override
            public int getSlotLimit(int slot) {
                return 1;
            }

            @Override
            protected void onContentsChanged(int slot) {
                onChange.run();
            }
        };
    }

    public ItemStackHandler getInventory() {
        return this.inventory;
    }

    public boolean hasBlueprint() {
        // Checks only that slot 0 is non-empty; which blueprint it is comes from
        // BlueprintItems.typeOf.
        return !this.inventory.getStackInSlot(0).m_41619_();
    }

    private void onInventoryChanged() {
        m_6596_();
        // The level can still be null before the entity is attached, and clients must not send
        // block updates themselves.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState state = m_58900_();
            f_58857_.m_7260_(f_58858_, state, state, 3);
        }
    }

    public void dropContents() {
        if (f_58857_ == null) return;
        for (int i = 0; i < this.inventory.getSlots(); i++) {
            // Spawns each slot's stack at the block's corner coordinates; the handler is not
            // cleared, so calling this twice would drop the items twice.
            Containers.m_18992_(f_58857_,
                    f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(),
                    this.inventory.getStackInSlot(i));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", this.inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Reads back the compound that the save method wrote under the same key.
        this.inventory.deserializeNBT(tag.m_128469_("Inventory"));
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The update tag reuses the full save data, so the client receives the blueprint slot as
        // well.
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet carries the update tag built above.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.opdhcore.workbench");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new WorkbenchMenu(containerId, playerInventory, this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Inflated by 2 blocks on every side because the model reaches into neighboring cells; a
        // box limited to the block's own cell could stop it drawing while parts are still in view.
        return new AABB(f_58858_).m_82400_(2.0D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
