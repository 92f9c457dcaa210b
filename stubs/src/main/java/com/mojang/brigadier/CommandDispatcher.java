// Stand-in for Brigadier's CommandDispatcher: the command tree, and running one input line through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Walks the tree word by word (words are separated by spaces): a literal child matches its own name, an
     * argument child matches when its type parses the word. Nodes whose requirement the source fails are not
     * matched. Runs the command of the last node reached and returns its result.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        if (trimmed.isEmpty()) {
            throw new CommandSyntaxException("Unknown command");
        }
        CommandNode<S> node = root;
        Map<String, Object> arguments = new LinkedHashMap<>();
        // Runs of spaces count as one separator here; Brigadier expects a single space between
        // arguments.
        for (String word : trimmed.split(" +")) {
            CommandNode<S> next = literalChild(node, word, source);
            CommandSyntaxException parseError = null;
            if (next == null) {
                // The first usable argument child that parses is kept for good; Brigadier tries
                // every usable argument child against the rest of the line and keeps the best
                // parse.
                for (CommandNode<S> child : node.getChildren()) {
                    if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                        try {
                            arguments.put(argument.getName(), argument.getType().parse(word));
                            next = child;
                            break;
                        } catch (CommandSyntaxException e) {
                            parseError = e;
                        }
                    }
                }
            }
            if (next == null) {
                if (parseError != null) {
                    throw parseError;
                }
                throw new CommandSyntaxException(node == root
                    ? "Unknown command: " + word
                    : "Incorrect argument for command: " + word);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + trimmed);
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private CommandNode<S> literalChild(CommandNode<S> node, String word, S source) {
        CommandNode<S> child = node.getChild(word);
        return child instanceof LiteralCommandNode<S> && child.canUse(source) ? child : null;
    }
}
