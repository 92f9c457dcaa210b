// Stand-in for Minecraft's TagParser: reads SNBT text into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.regex.Pattern;

public final class TagParser {
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);

    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /** parseTag: the whole text must be one compound. */
    public static CompoundTag m_129359_(String snbt) throws CommandSyntaxException {
        TagParser parser = new TagParser(snbt);
        parser.skip();
        if (parser.peek() != '{') throw parser.error("Expected '{'");
        CompoundTag tag = parser.compound();
        parser.skip();
        if (parser.pos < snbt.length()) throw parser.error("Trailing data");
        return tag;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text);
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private char peek() {
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private void expect(char c) throws CommandSyntaxException {
        skip();
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skip();
        if (peek() == '}') {
            pos++;
            return tag;
        }
        while (true) {
            skip();
            String key = peek() == '"' || peek() == '\'' ? quoted() : bare();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
            skip();
            if (peek() == ',') {
                pos++;
            } else {
                expect('}');
                return tag;
            }
        }
    }

    private Tag value() throws CommandSyntaxException {
        skip();
        char c = peek();
        if (c == '{') return compound();
        // Typed arrays like [I;1,2] fail here and mixed element types pass; the game reads the
        // first and rejects the second.
        if (c == '[') return list();
        if (c == '"' || c == '\'') return new StringTag(quoted());
        String token = bare();
        if (token.isEmpty()) throw error("Expected value");
        return typed(token);
    }

    private ListTag list() throws CommandSyntaxException {
        expect('[');
        ListTag list = new ListTag();
        skip();
        if (peek() == ']') {
            pos++;
            return list;
        }
        while (true) {
            list.add(value());
            skip();
            if (peek() == ',') {
                pos++;
            } else {
                expect(']');
                return list;
            }
        }
    }

    private String quoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            // Any escaped character passes here; the game throws unless it is a backslash or the
            // closing quote.
            if (c == '\\' && pos < text.length()) {
                out.append(text.charAt(pos++));
            } else if (c == quote) {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        throw error("Unterminated string");
    }

    private String bare() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // Character.isLetterOrDigit also lets non-ASCII letters and digits into bare text; the
            // game allows only ASCII ones.
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+')) break;
            pos++;
        }
        return text.substring(start, pos);
    }

    private static Tag typed(String token) {
        if (token.equalsIgnoreCase("true")) return new NumericTag((byte) 1, (byte) 1);
        if (token.equalsIgnoreCase("false")) return new NumericTag((byte) 1, (byte) 0);
        char last = Character.toLowerCase(token.charAt(token.length() - 1));
        String body = token.substring(0, token.length() - 1);
        try {
            switch (last) {
                case 'b': if (INT.matcher(body).matches()) return new NumericTag((byte) 1, Byte.parseByte(body)); break;
                case 's': if (INT.matcher(body).matches()) return new NumericTag((byte) 2, Short.parseShort(body)); break;
                case 'l': if (INT.matcher(body).matches()) return new NumericTag((byte) 4, Long.parseLong(body)); break;
                case 'f': if (DOUBLE.matcher(body).matches()) return new NumericTag((byte) 5, Float.parseFloat(body)); break;
                case 'd': if (DOUBLE.matcher(body).matches()) return new NumericTag((byte) 6, Double.parseDouble(body)); break;
                default: break;
            }
            if (INT.matcher(token).matches()) return new NumericTag((byte) 3, Integer.parseInt(token));
            // An unsuffixed token like 1e5 or 01 becomes a double here; the game's unsuffixed
            // pattern needs a dot, so it keeps such tokens as text.
            if (DOUBLE.matcher(token).matches()) return new NumericTag((byte) 6, Double.parseDouble(token));
        } catch (NumberFormatException ignored) {
            // out of range: kept as text, as the game does
        }
        return new StringTag(token);
    }
}
