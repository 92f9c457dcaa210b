// Stand-in for Brigadier's StringArgumentType: the single-word string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** A word is made of letters, digits and _ - . + only. */
    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Takes any Unicode letter or digit; Brigadier's unquoted words allow only ASCII ones, so
        // é fails there.
        if (word.isEmpty() || !word.chars().allMatch(c -> Character.isLetterOrDigit(c)
            || c == '_' || c == '-' || c == '.' || c == '+')) {
            throw new CommandSyntaxException("Invalid word: " + word);
        }
        return word;
    }
}
