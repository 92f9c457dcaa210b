/*
 * Lets a placed block hold one item in its PlateBlockEntity. Use is handled only on the server: an
 * empty slot takes one item from the hand, a filled one hands its item back, and replacing the
 * block with a different one drops what it holds. The block entity keeps clients in step with the
 * slot.
 */
package com.u888.OPDHcore.item.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A plate ("tabak") that holds one item: using it with an item puts one on it, using it again
 * gives the item back.
 */
public class PlateBlock extends Block implements EntityBlock {

    public PlateBlock(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // Clients only report success; the slot changes on the server and reaches clients through
        // the block entity's update.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof PlateBlockEntity plate)) return InteractionResult.PASS;
        ItemStackHandler handler = plate.getItemHandler();
        ItemStack held = player.m_21120_(hand);
        if (handler.getStackInSlot(0).m_41619_()) {
            if (held.m_41619_()) return InteractionResult.PASS;
            // Stores a one-item copy of the held stack, and only players without the creative flag
            // lose that item: holding 3 leaves 2, which the plate test checks.
            handler.setStackInSlot(0, held.m_255036_(1));
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
        } else {
            // extractItem with simulate false really empties the slot before the stack is handed
            // over.
            ItemHandlerHelper.giveItemToPlayer(player, handler.extractItem(0, 1, false));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skipped when only the block state changes, so the item drops once, when the plate is
        // broken or replaced.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof PlateBlockEntity plate) {
            ItemStack stack = plate.getItemHandler().getStackInSlot(0);
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
        }
        // Called last so the block entity still exists while its item is read above.
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PlateBlockEntity(pos, state);
    }
}
