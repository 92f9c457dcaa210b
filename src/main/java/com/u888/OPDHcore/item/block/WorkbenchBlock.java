/*
 * Horizontally facing workbench whose model reaches past its own block cell. Outline and collision
 * shapes are built once per facing into a static table by converting model cubes and rotating
 * them, and each state reads its shape from that table. Placing it faces it toward the placer,
 * using it on the server opens the menu of its WorkbenchBlockEntity, and replacing it with another
 * block drops the stored blueprint first. The block itself draws no model and leaves rendering to
 * the block entity's renderer.
 */
package com.u888.OPDHcore.item.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public class WorkbenchBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * Only the four horizontal facings are filled, which is every value the facing property can
     * hold, so the lookups below always find a shape.
     */
    private static final Map<Direction, VoxelShape> SHAPES =
            new EnumMap<>(Direction.class);

    static {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // Union of five cubes that may extend outside the 0 to 16 cell. The first cube
            // converts to x 7 to 15, y 0 to 27.5 and z -16 to 16.5 in pixels, so it covers part of
            // the block to the north and the cell above.
            SHAPES.put(direction, Shapes.m_83124_(
                    bbCube(direction, -7.0, 0.0, -24.0, 8.0, 27.5, 32.5),
                    bbCube(direction, 1.0, 16.3, 2.3, 6.2, 10.7, 5.9),
                    bbCube(direction, 1.0, 0.0, 2.5, 6.5, 12.0, 5.5),
                    bbCube(direction, 1.0, 0.0, -24.0, 7.0, 12.0, 26.0),
                    bbCube(direction, 8.0, 8.6, -5.0, 1.0, 1.8, 3.0)
            ));
        }
    }

    // Converts a model cube (origin + size) into block coordinates, rotated to the given facing
    private static VoxelShape bbCube(Direction facing, double ox, double oy, double oz, double sx, double sy, double sz) {
        // Mirrors x around 8 and shifts z by 8 to move from model space to block pixels. For
        // example, origin x -7 with size 8 becomes 7 to 15, and origin z -24 with size 32.5
        // becomes -16 to 16.5.
        return rotated(facing, 8.0 - (ox + sx), oy, oz + 8.0, 8.0 - ox, oy + sy, oz + sz + 8.0);
    }

    public WorkbenchBlock(Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    private static VoxelShape rotated(Direction facing,
                                      double x1, double y1, double z1,
                                      double x2, double y2, double z2) {
        return switch (facing) {
            // SOUTH is a half turn that flips both x and z around 16. EAST and WEST are quarter
            // turns that swap the axes. NORTH uses the coordinates unchanged.
            case SOUTH -> Block.m_49796_(16.0 - x2, y1, 16.0 - z2, 16.0 - x1, y2, 16.0 - z1);
            case EAST -> Block.m_49796_(16.0 - z2, y1, x1, 16.0 - z1, y2, x2);
            case WEST -> Block.m_49796_(z1, y1, 16.0 - x2, z2, y2, 16.0 - x1);
            default -> Block.m_49796_(x1, y1, z1, x2, y2, z2);
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The outline and collision shapes come from the same table, so the hitbox matches the
        // solid area.
        return SHAPES.get(state.m_61143_(f_54117_));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPES.get(state.m_61143_(f_54117_));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // With this render type no baked block model is drawn; the block entity's renderer must
        // supply all visuals.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The facing is opposite to the placer's horizontal look direction, so the front turns
        // toward them.
        return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into a rotation of the current facing, keeping it horizontal.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The client reports success without doing anything, because only the server opens menus.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof WorkbenchBlockEntity workbench) {
            // The position is written into the open request so the client side can find the same
            // block entity.
            NetworkHooks.openScreen(serverPlayer, workbench, pos);
        }
        // CONSUME is also returned when the block entity is missing or has another type, so the
        // click is still taken.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents drop only when the block type changes; a state change of the same block, such
        // as a new facing, keeps the blueprint.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof WorkbenchBlockEntity workbench) {
            workbench.dropContents();
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WorkbenchBlockEntity(pos, state);
    }
}
