/*
 * Boots one ExampleHost lazily and shares it with every test in the JVM, with helpers for the
 * server player, console commands that return their output, and filling or counting the inventory.
 * Each helper goes through host(), so whichever is used first triggers the boot; all tests then
 * share that one world and must undo their own changes.
 */
package com.u888.OPDHcore;

import example.ExampleHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * One game for every test in this JVM, booted through the example host with the other mods present.
 */
public final class Game {
    public static final String MODS = "tacz,curios,hordes,epicfight,flashlightmod,explosionoverhaul,butchery,superbwarfare";

    private static ExampleHost host;

    private Game() {
    }

    /**
     * synchronized so concurrent first calls boot only once; the opdh.mods property is set before
     * the host is built.
     */
    public static synchronized ExampleHost host() {
        if (host == null) {
            System.setProperty("opdh.mods", MODS);
            host = new ExampleHost(tempDir("opdh-game"), System.out).boot();
        }
        return host;
    }

    public static ServerPlayer player() {
        return host().player;
    }

    /**
     * A failure to create the folder is rethrown unchecked, so callers need no throws clause.
     */
    public static Path tempDir(String prefix) {
        try {
            return Files.createTempDirectory(prefix);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs a console command with the given permission level; returns what it printed. */
    public static List<String> run(String command, int permission) {
        List<String> printed = new ArrayList<>();
        // Both success and failure feedback are collected, in the order they are sent.
        host().commands.performPrefixedCommand(new CommandSourceStack(permission,
                (message, success) -> printed.add(message.getString())), command);
        return printed;
    }

    /** Empties the player's inventory and fills it with the given stacks, from slot 0. */
    public static void give(ItemStack... stacks) {
        Inventory inventory = player().m_150109_();
        // Clears every inventory slot, then fills the main item list from index 0; more stacks
        // than that list holds throw.
        for (int i = 0; i < inventory.m_6643_(); i++) inventory.m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < stacks.length; i++) inventory.f_35974_.set(i, stacks[i]);
    }

    /** What the player's inventory holds of an item, over all slots. */
    public static int count(net.minecraft.world.item.Item item) {
        // Only the main item list is summed, so armour and curio slots are not counted.
        return player().m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    /** The last message shown to the player, in English. */
    public static String lastMessage() {
        List<net.minecraft.world.entity.player.Player.Message> messages = player().messages;
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).text().getString();
    }
}
