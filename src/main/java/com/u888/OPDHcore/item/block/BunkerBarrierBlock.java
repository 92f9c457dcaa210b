/*
 * Full-cube barrier whose state carries a required level from 1 to 5. Its collision shape is empty
 * for a player whose stored "BunkerLevel" reaches that level and for tamed animals, and a full
 * cube for every other case. A sneaking creative player using it on the server cycles the level
 * and spreads the new value through touching barriers by breadth-first search, capped at 100
 * expanded positions per use.
 */
package com.u888.OPDHcore.item.block;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 防空洞结构防御块（分级栅栏/墙体）
 * 等级达到要求的玩家与已驯服的生物可以穿过，其余实体被阻挡
 */
public class BunkerBarrierBlock extends Block {

    // 定义一个范围在 1 到 5 的整数属性，代表等级
    public static final IntegerProperty REQUIRED_LEVEL = IntegerProperty.m_61631_("level", 1, 5);

    public BunkerBarrierBlock(Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(REQUIRED_LEVEL, 1)); // 默认 1 级
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(REQUIRED_LEVEL);
    }

    /**
     * 外形：完整方块
     */
    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // The outline stays a full cube even for entities that may pass, so they still see and
        // target the whole block.
        return Shapes.m_83144_();
    }

    /**
     * 碰撞箱：权限足够的玩家与已驯服的生物无碰撞，其余实体为完整方块
     */
    @Override
    public VoxelShape m_5939_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // Collision queries that carry no entity fall straight through to the full cube.
        if (pContext instanceof EntityCollisionContext entityCtx) {
            Entity entity = entityCtx.m_193113_();
            
            if (entity instanceof Player player) {
                // 从玩家数据中读取当前拥有的最高建筑等级
                int playerLevel = player.getPersistentData().m_128451_("BunkerLevel");
                int reqLevel = pState.m_61143_(REQUIRED_LEVEL);

                // Example: a stored 3 passes a level-3 barrier but collides with a level-4 one.
                if (playerLevel >= reqLevel) {
                    return Shapes.m_83040_(); // 权限足，可以穿过
                }
            } else if (entity instanceof TamableAnimal pet && pet.m_21824_()) {
                // 已经驯化的生物可以无视屏障
                return Shapes.m_83040_();
            }
        }
        return Shapes.m_83144_(); // 其余实体无法穿过
    }

    /**
     * 创造模式玩家潜行右键时循环切换等级（1→5→1），并同步相连的同类方块
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player.m_7500_() && player.m_6047_()) {
            int currentLevel = state.m_61143_(REQUIRED_LEVEL);
            // Cycles 4 → 5 → 1 → 2, so the value never leaves the property's 1 to 5 range.
            int newLevel = currentLevel == 5 ? 1 : currentLevel + 1;
            
            // Flag 3 updates neighbors and sends the change to clients.
            level.m_7731_(pos, state.m_61124_(REQUIRED_LEVEL, newLevel), 3);
            // The clicked block is written first, so the search treats it as already matching and
            // never rewrites it.
            updateConnectedBlocks(level, pos, newLevel);
            
            player.m_5661_(
                Component.m_237110_("message.opdhcore.bunker.level", newLevel).m_130940_(ChatFormatting.GREEN), 
                true
            );
            // Only this server-side sneaking creative use is handled here; every other click,
            // including every click on the client, goes to the parent.
            return InteractionResult.SUCCESS;
        }
        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    /**
     * 使用广度优先搜索同步相邻同类方块的等级
     */
    private void updateConnectedBlocks(Level level, BlockPos startPos, int newLevel) {
        Queue<BlockPos> queue = new LinkedList<>();
        // Positions are marked visited only when they are changed and queued; a neighbor that is
        // not a changed barrier is re-read each time it is reached from another side.
        Set<BlockPos> visited = new HashSet<>();
        
        queue.add(startPos);
        visited.add(startPos);
        
        // The cap counts expanded positions, not writes. Neighbors are written when they are
        // queued, so blocks written during the last rounds may never be expanded, and barriers
        // beyond them keep their old level.
        int maxBlocksToUpdate = 100; // 单次最多处理的方块数
        int count = 0;
        
        while (!queue.isEmpty() && count < maxBlocksToUpdate) {
            BlockPos currentPos = queue.poll();
            count++;
            
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = currentPos.m_121945_(dir);
                if (!visited.contains(neighborPos)) {
                    BlockState neighborState = level.m_8055_(neighborPos);
                    // A barrier already at newLevel is neither changed nor queued, so it stops the
                    // spread: barriers reachable only through it keep their old level.
                    if (neighborState.m_60713_(this) && neighborState.m_61143_(REQUIRED_LEVEL) != newLevel) {
                        level.m_7731_(neighborPos, neighborState.m_61124_(REQUIRED_LEVEL, newLevel), 3);
                        queue.add(neighborPos);
                        visited.add(neighborPos);
                    }
                }
            }
        }
    }
}
