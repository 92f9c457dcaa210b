/*
 * Registers the operator command /opdh with Forge's command event. reload calls
 * OpdhReload.reloadAll, then builds a SyncPacket and sends it to every client; the packet is
 * created after the reload so that clients receive the new data. The listing subcommands only read
 * MaterialGroups and BlueprintMap. Each handler returns a count as the command result, or 0 when
 * nothing was found or the reload failed.
 */
package com.u888.OPDHcore.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.u888.OPDHcore.network.OpdhNetwork;
import com.u888.OPDHcore.network.SyncPacket;
import com.u888.OPDHcore.recipe.BlueprintMap;
import com.u888.OPDHcore.recipe.MaterialGroups;
import com.u888.OPDHcore.recipe.OpdhReload;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers {@code /opdh}: {@code reload} reloads the mod's data and re-syncs
 * the clients; {@code blueprints} and {@code materials} list what was loaded.
 */
@Mod.EventBusSubscriber(modid = "opdhcore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OpdhCommand {
    private OpdhCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The requires check with level 2 guards the whole tree, so every subcommand needs it.
        // Without an argument, materials lists the groups; with a single word argument, suggested
        // from the current group names, it lists that group's items.
        event.getDispatcher().register(Commands.m_82127_("opdh")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("reload")
                .executes(OpdhCommand::reload))
            // Debug queries: inspect what the loaded data resolved to.
            .then(Commands.m_82127_("blueprints")
                .executes(OpdhCommand::listBlueprints))
            .then(Commands.m_82127_("materials")
                .executes(OpdhCommand::listGroups)
                .then(Commands.m_82129_("group", StringArgumentType.word())
                    .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(
                        MaterialGroups.names(), builder))
                    .executes(OpdhCommand::listItems))));
    }

    /**
     * The result is the number of loaded recipes. Any RuntimeException during the reload or the
     * send is reported through the failure key and returns 0. String.valueOf turns a null
     * exception message into the text null.
     */
    private static int reload(CommandContext<CommandSourceStack> ctx) {
        try {
            OpdhReload.Report report = OpdhReload.reloadAll();
            OpdhNetwork.sendToAll(SyncPacket.create());
            ctx.getSource().m_288197_(report::message, true);
            return report.recipes().loaded();
        } catch (RuntimeException e) {
            ctx.getSource().m_81352_(Component.m_237110_(
                "command.opdhcore.reload.failed", String.valueOf(e.getMessage())));
            return 0;
        }
    }

    private static int listGroups(CommandContext<CommandSourceStack> ctx) {
        // The names are joined in the set's own iteration order and shown with their count.
        Set<String> names = MaterialGroups.names();
        Component text = Component.m_237110_(
            "command.opdhcore.materials.groups", names.size(), String.join(", ", names));
        ctx.getSource().m_288197_(() -> text, false);
        return names.size();
    }

    private static int listItems(CommandContext<CommandSourceStack> ctx) {
        String group = StringArgumentType.getString(ctx, "group");
        // An unknown group gives an error and result 0, without calling resolve.
        if (!MaterialGroups.exists(group)) {
            ctx.getSource().m_81352_(Component.m_237110_("command.opdhcore.materials.unknown", group));
            return 0;
        }
        // Item ids are sorted alphabetically. An existing group that resolves to no items gets its
        // own empty message and result 0.
        List<String> ids = MaterialGroups.resolve(group).stream()
            .map(OpdhCommand::idOf).sorted().toList();
        Component text = ids.isEmpty()
            ? Component.m_237110_("command.opdhcore.materials.empty", group)
            : Component.m_237110_("command.opdhcore.materials.items",
                group, ids.size(), String.join(", ", ids));
        ctx.getSource().m_288197_(() -> text, false);
        return ids.size();
    }

    private static int listBlueprints(CommandContext<CommandSourceStack> ctx) {
        BlueprintMap.Mapping mapping = BlueprintMap.definitions();
        // EnumMap prints the type lines in the enum's declaration order; types with no entries get
        // no line. Item ids and category names share a type's list, with categories prefixed by
        // category: so they can be told apart.
        Map<WorkbenchRecipe.BlueprintType, List<String>> byType =
            new EnumMap<>(WorkbenchRecipe.BlueprintType.class);
        for (var entry : mapping.items().entrySet()) {
            byType.computeIfAbsent(entry.getValue(), key -> new ArrayList<>())
                .add(entry.getKey().toString());
        }
        for (var entry : mapping.categories().entrySet()) {
            byType.computeIfAbsent(entry.getValue(), key -> new ArrayList<>())
                .add("category:" + entry.getKey());
        }
        // total counts items and categories together. Two items and one category give a header of
        // 3 and result 3, even if they fall under different types.
        int total = mapping.items().size() + mapping.categories().size();
        if (total == 0) {
            ctx.getSource().m_288197_(() -> Component.m_237115_("command.opdhcore.blueprints.empty"), false);
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237110_("command.opdhcore.blueprints.header", total), false);
        byType.forEach((type, ids) -> {
            Component line = Component.m_237110_("command.opdhcore.blueprints.line",
                type.name().toLowerCase(Locale.ROOT), ids.size(),
                String.join(", ", ids.stream().sorted().toList()));
            ctx.getSource().m_288197_(() -> line, false);
        });
        return total;
    }

    /**
     * String.valueOf prints null when the registry returns no key for the item.
     */
    private static String idOf(Item item) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(item));
    }
}
