// Stand-in for Minecraft's AbstractContainerMenu: slots, shift-click moves and the sync of slot contents
// to the client's copy of the menu (the game sends them over the network each tick).
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final MenuType<?> menuType;
    /** containerId */
    public final int f_38840_;
    /** The client's copy of this menu, once a screen shows it. */
    public AbstractContainerMenu clientCopy;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** broadcastChanges: the client copy gets the contents of every slot. */
    public void m_38946_() {
        if (clientCopy == null) return;
        for (int i = 0; i < f_38839_.size() && i < clientCopy.f_38839_.size(); i++) {
            ItemStack server = f_38839_.get(i).m_7993_();
            Slot client = clientCopy.f_38839_.get(i);
            if (!ItemStack.m_41728_(server, client.m_7993_())) client.m_5852_(server.m_41777_());
        }
    }

    /** removed */
    public void m_6877_(Player player) {
    }

    /** stillValid: the block is still there and the player within 8 blocks of it. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5) <= 64.0, true);
    }

    /** moveItemStackTo: merges into matching stacks, then fills empty slots, in [start, end). */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack have = slot.m_7993_();
                if (pass == 0 && !have.m_41619_() && ItemStack.m_150942_(have, stack)) {
                    int room = slot.m_5866_(have) - have.m_41613_();
                    if (room > 0) {
                        int move = Math.min(room, stack.m_41613_());
                        have.m_41769_(move);
                        stack.m_41774_(move);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && have.m_41619_() && slot.m_5857_(stack)) {
                    int move = Math.min(slot.m_5866_(stack), stack.m_41613_());
                    slot.m_5852_(stack.m_255036_(move));
                    stack.m_41774_(move);
                    // Keeps filling further empty slots; Minecraft places into the first empty
                    // slot only.
                    moved = true;
                }
            }
        }
        return moved;
    }
}
