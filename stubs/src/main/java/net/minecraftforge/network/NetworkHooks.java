// Stand-in for Forge's NetworkHooks.openScreen: opens the menu on the server and, on the client player, builds
// the client copy of the menu from the extra data (the block position) and shows its screen.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {}

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        // Any open menu is closed. Forge closes it only when it is not the player's inventory
        // menu.
        if (player.f_36096_ != null) player.m_6915_();
        int id = player.m_9217_();
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;

        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (client == null) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraData.m_130064_(pos);
        AbstractContainerMenu clientMenu = menu.m_6772_().create(id, client.m_150109_(), extraData);
        client.f_36096_ = clientMenu;
        menu.clientCopy = clientMenu;
        menu.m_38946_();
        MenuScreens.open(menu.m_6772_(), clientMenu, provider.m_5446_());
    }
}
