// Stand-in for Forge's ItemHandlerHelper: gives a stack to a player, dropping what does not fit.
package net.minecraftforge.items;

import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {}

    /**
     * Plays no pickup sound, which Forge's helper does when items go in.
     */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemStack rest = stack.m_41777_();
        player.m_150109_().m_36054_(rest);
        if (!rest.m_41619_()) {
            Containers.m_18992_(player.m_9236_(), player.m_20182_().f_82479_, player.m_20182_().f_82480_,
                    player.m_20182_().f_82481_, rest);
        }
    }
}
