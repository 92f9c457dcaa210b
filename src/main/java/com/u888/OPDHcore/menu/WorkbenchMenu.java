/*
 * Runs a workbench screen where a player asks the server to craft a recipe from the blueprint in
 * the menu's single slot, either at once or after a timing minigame. craft validates the request
 * and either crafts immediately or starts a MinigameSession and sends its first round; each
 * stopMinigame call grades one round and either sends the next round or ends with finishMinigame,
 * which crafts with a refund chosen by the overall grade. Only one session exists per menu, held
 * in the session field, and it is discarded on timeout, on closing the menu, or once it finishes.
 */
package com.u888.OPDHcore.menu;

import com.u888.OPDHcore.core.init.BlockInit;
import com.u888.OPDHcore.core.init.MenuInit;
import com.u888.OPDHcore.item.block.WorkbenchBlockEntity;
import com.u888.OPDHcore.minigame.MinigameGrade;
import com.u888.OPDHcore.minigame.MinigameSession;
import com.u888.OPDHcore.network.MinigameStatePacket;
import com.u888.OPDHcore.network.OpdhNetwork;
import com.u888.OPDHcore.recipe.RecipeLoader;
import com.u888.OPDHcore.recipe.RecipeMultipliers;
import com.u888.OPDHcore.recipe.WorkbenchCrafting;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * 工作台菜单：[蓝图槽][玩家背包27][快捷栏9]，无输出槽。
 */
public class WorkbenchMenu extends AbstractContainerMenu
{
    // GUI 在原版底板基础上额外增加的高度
    public static final int EXTRA_HEIGHT = 55;

    /**
     * Screen coordinates of the blueprint slot; the inventory rows start further right and the
     * hotbar sits below them.
     */
    public static final int BLUEPRINT_X = 19;
    public static final int BLUEPRINT_Y = 241;

    public static final int INVENTORY_X = 95;
    public static final int INVENTORY_Y = 223;
    public static final int HOTBAR_Y = 281;

    private static final int BLUEPRINT_SLOT = 0;

    /**
     * Holds the blueprint in index 0; in the buffer-built menu it is a fresh handler whose change
     * callback does nothing, so it is not backed by a block entity.
     */
    private final ItemStackHandler inventory;
    private final ContainerLevelAccess access;
    private final Player owner;
    private MinigameSession session;
    /**
     * Pre-incremented before each new session, so the first id is 1 and packets carrying an older
     * id fail MinigameSession.matches.
     */
    private int nextSessionId;

    public WorkbenchMenu(int containerId, Inventory playerInventory, WorkbenchBlockEntity workbench)
    {
        // Shares the block entity's own handler, so blueprint changes in the slot land directly in
        // the block entity.
        this(containerId, playerInventory, workbench.getInventory(),
            ContainerLevelAccess.m_39289_(workbench.m_58904_(), workbench.m_58899_()));
    }

    public WorkbenchMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf)
    {
        // The block position is read from the buffer and used with the opening player's level.
        this(containerId, playerInventory, WorkbenchBlockEntity.createInventory(() -> {}),
            ContainerLevelAccess.m_39289_(playerInventory.f_35978_.m_9236_(), buf.m_130135_()));
    }

    private WorkbenchMenu(int containerId, Inventory playerInventory, ItemStackHandler inventory,
        ContainerLevelAccess access)
    {
        super(MenuInit.WORKBENCH_MENU.get(), containerId);
        this.inventory = inventory;
        this.access = access;
        this.owner = playerInventory.f_35978_;

        this.m_38897_(new SlotItemHandler(inventory, BLUEPRINT_SLOT, BLUEPRINT_X, BLUEPRINT_Y));

        // Menu slots 1 to 27 map to player inventory indices 9 to 35, for example row 1, col 2
        // gives index 20 at x 131, y 241.
        for (int row = 0; row < 3; row++)
        {
            for (int col = 0; col < 9; col++)
            {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9,
                    INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        // Menu slots 28 to 36 are hotbar indices 0 to 8.
        for (int col = 0; col < 9; col++)
        {
            this.m_38897_(new Slot(playerInventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }
    }

    public ItemStack blueprint()
    {
        return inventory.getStackInSlot(BLUEPRINT_SLOT);
    }

    /**
     * 客户端请求合成的入口。
     * @param skipMinigame 为 true 时跳过小游戏直接合成（无返还）。
     */
    public void craft(ServerPlayer player, ResourceLocation recipeId, boolean skipMinigame)
    {
        if (!this.m_6875_(player))
        {
            return;
        }

        // One timestamp is used both for the expiry test and as the start of the new session's
        // first round.
        long now = System.nanoTime();
        if (session != null)
        {
            // A live session blocks new requests; an expired one is cancelled and replaced by this
            // request.
            if (!session.expired(now))
            {
                return; // 上一个小游戏还在进行
            }
            this.cancel(player, "message.opdhcore.minigame.timeout");
        }

        WorkbenchRecipe base = RecipeLoader.getRecipes().get(recipeId);
        if (base == null)
        {
            WorkbenchMenu.report(player, WorkbenchCrafting.Result.UNKNOWN_RECIPE);
            return;
        }
        // The multiplier-adjusted recipe decides whether a minigame runs and with which settings,
        // while crafting itself is still called with the id.
        WorkbenchRecipe recipe = RecipeMultipliers.effective(base);

        if (skipMinigame || recipe.minigame().type() == WorkbenchRecipe.MinigameType.NONE)
        {
            // Direct crafting passes a refund of 0, so skipping the minigame never refunds
            // anything.
            WorkbenchCrafting.Result result = WorkbenchCrafting.craft(player, this.blueprint(), recipeId, 0);
            WorkbenchMenu.report(player, result);
            return;
        }

        // Crafting is only checked here, not performed, so a failing recipe is reported before any
        // minigame round is sent.
        WorkbenchCrafting.Result check = WorkbenchCrafting.check(player, this.blueprint(), recipeId);
        if (check != WorkbenchCrafting.Result.OK)
        {
            WorkbenchMenu.report(player, check);
            return;
        }

        this.session = new MinigameSession(++this.nextSessionId, recipeId, recipe.minigame(), player.m_217043_());
        // Moves the round from -1 to 0 and places the first zone; -1 tells the client there is no
        // previous grade yet.
        this.session.beginRound(now);
        this.sendRound(player, -1);
    }

    /** 客户端按下停止时上报本轮结果。 */
    public void stopMinigame(ServerPlayer player, int sessionId, int round)
    {
        // Stale or duplicate reports fail matches because their session id or round index no
        // longer equals the current one.
        if (!this.m_6875_(player) || this.session == null || !this.session.matches(sessionId, round))
        {
            return;
        }
        long now = System.nanoTime();
        if (this.session.expired(now))
        {
            this.cancel(player, "message.opdhcore.minigame.timeout");
            return;
        }
        if (this.session.tooEarly(now))
        {
            // A stop under the minimum reaction time is ignored without grading, leaving the round
            // open.
            return;
        }
        MinigameGrade grade = this.session.stop(now, player.f_8943_);
        // Advancing before testing finished makes finished true right after the last graded round,
        // for example after round index 2 of 3.
        this.session.beginRound(now);
        if (!this.session.finished())
        {
            this.sendRound(player, grade.ordinal());
            return;
        }
        this.finishMinigame(player, grade);
    }

    @Override
    public void m_38946_()
    {
        super.m_38946_();
        // The periodic cancel needs a ServerPlayer owner to send the cancellation packet to.
        if (this.session != null && this.owner instanceof ServerPlayer player && this.session.expired(System.nanoTime()))
        {
            this.cancel(player, "message.opdhcore.minigame.timeout");
        }
    }

    @Override
    public void m_6877_(Player player)
    {
        // 关闭菜单只结束会话，不合成
        this.session = null;
        // The session is dropped without sending a cancelled packet or crafting.
        super.m_6877_(player);
    }

    private void finishMinigame(ServerPlayer player, MinigameGrade lastGrade)
    {
        MinigameSession finished = this.session;
        // Cleared before crafting so the session is gone whether crafting succeeds or fails.
        this.session = null;
        MinigameGrade overall = finished.overall();
        int refund = overall.refundPercent();
        WorkbenchCrafting.Result result = WorkbenchCrafting.craft(player, this.blueprint(), finished.recipeId(), refund);
        if (result != WorkbenchCrafting.Result.OK)
        {
            // 合成失败：通知客户端取消并提示原因
            OpdhNetwork.sendTo(player, MinigameStatePacket.cancelled(finished.id()));
            WorkbenchMenu.report(player, result);
            return;
        }
        // The done packet carries the last round's grade, the overall grade and the refund
        // percent, all as numbers the client can decode.
        OpdhNetwork.sendTo(player, MinigameStatePacket.done(finished.id(), lastGrade.ordinal(), overall.ordinal(), refund));
        Component grade = Component.m_237115_(overall.translationKey());
        // The refund variant of the message is used only when the configured percent is above 0.
        player.m_5661_(refund > 0
            ? Component.m_237110_("message.opdhcore.minigame.result_refund", grade, refund)
            : Component.m_237110_("message.opdhcore.minigame.result", grade), true);
    }

    private void sendRound(ServerPlayer player, int lastGrade)
    {
        // Called right after beginRound, so round() and zoneCenter() already describe the round
        // the client must play.
        WorkbenchRecipe.Minigame settings = this.session.settings();
        OpdhNetwork.sendTo(player, MinigameStatePacket.round(
            this.session.id(), this.session.round(), settings.rounds(),
            this.session.zoneCenter(), settings.speed(), settings.zoneWidth(), lastGrade));
    }

    private void cancel(ServerPlayer player, String messageKey)
    {
        // Requires a non-null session, since the id is read before the field is cleared.
        OpdhNetwork.sendTo(player, MinigameStatePacket.cancelled(this.session.id()));
        this.session = null;
        player.m_5661_(Component.m_237115_(messageKey), true);
    }

    private static void report(ServerPlayer player, WorkbenchCrafting.Result result)
    {
        // OK results send nothing; other results show their translated message.
        if (result != WorkbenchCrafting.Result.OK)
        {
            player.m_5661_(Component.m_237115_(result.translationKey()), true);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index)
    {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_())
        {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        boolean moved;
        if (index == BLUEPRINT_SLOT)
        {
            // From the blueprint slot the stack goes to any player slot from index 1 to the end.
            moved = this.m_38903_(stack, BLUEPRINT_SLOT + 1, this.f_38839_.size(), true);
        }
        else
        {
            // From any player slot the stack can only go into the blueprint slot.
            moved = this.m_38903_(stack, BLUEPRINT_SLOT, BLUEPRINT_SLOT + 1, false);
        }
        if (!moved)
        {
            // Returning the empty stack when nothing moved tells the caller to stop repeating the
            // quick move.
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_())
        {
            slot.m_269060_(ItemStack.f_41583_);
        }
        else
        {
            slot.m_6654_();
        }
        return original;
    }

    @Override
    public boolean m_6875_(Player player)
    {
        // Valid only while the workbench block is still at the stored position and the player is
        // close enough for m_38889_.
        return AbstractContainerMenu.m_38889_(this.access, player, BlockInit.WORKBENCH.get());
    }
}
