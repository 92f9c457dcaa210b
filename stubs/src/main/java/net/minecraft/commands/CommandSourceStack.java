// Stand-in for Minecraft's CommandSourceStack: who runs a command (permission level) and where its feedback goes.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final int permissionLevel;
    private final BiConsumer<Component, Boolean> sink;

    /** Stand-in only: a source with this permission level (4 = console); the sink gets each message and true for success, false for failure. */
    public CommandSourceStack(int permissionLevel, BiConsumer<Component, Boolean> sink) {
        this.permissionLevel = permissionLevel;
        this.sink = sink;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess; broadcastToOps has no other listener here. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        sink.accept(message.get(), true);
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        sink.accept(message, false);
    }
}
