/*
 * Keeps the plate's single item in a one-slot ItemStackHandler, saves it under the "Inventory" key
 * and loads it back from there. Every slot change marks the entity changed and, on the server,
 * re-sends the block, whose update packet carries the whole saved tag so clients redraw the item.
 */
package com.u888.OPDHcore.item.block;

import com.u888.OPDHcore.core.init.BlockEntityInit;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Holds the one item lying on a plate; PlateBlockEntityRenderer draws slot 0.
 */
public class PlateBlockEntity extends BlockEntity {

    private final ItemStackHandler itemHandler = new ItemStackHandler(1) {
        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            // Clients redraw the plate from the update the server sends.
            if (f_58857_ != null && !f_58857_.f_46443_) {
                BlockState state = m_58900_();
                // Old and new state are the same, so the world is unchanged, but flag 3 still
                // sends the block, and with it this entity's update packet, to clients.
                f_58857_.m_7260_(f_58858_, state, state, 3);
            }
        }
    };

    public PlateBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityInit.PLATE_BE.get(), pos, state);
    }

    public ItemStackHandler getItemHandler() {
        return this.itemHandler;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", this.itemHandler.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
    }

    /**
     * The update tag is the whole saved tag, so chunk data sent to a client already holds the
     * item.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
