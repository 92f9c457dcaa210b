// Stand-in for Minecraft's EditBox: a one-line text field; typing appends at the end, backspace deletes the last character.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setValue: cut to the maximum length. */
    public void m_94144_(String text) {
        change(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /** setResponder: told every new value. */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        this.maxLength = length;
        m_94144_(value);
    }

    /** setHint: shown while the box is empty and unfocused. */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    private void change(String text) {
        if (!text.equals(value)) {
            value = text;
            // The responder hears only real changes here, while Minecraft's setValue tells it even
            // when the text is unchanged.
            if (responder != null) {
                responder.accept(text);
            }
        }
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Visibility is not checked here, unlike Minecraft's EditBox.
        if (!m_93696_() || codePoint < ' ' || codePoint == 127 || codePoint == '§') {
            return false;
        }
        if (value.length() < maxLength) {
            change(value + codePoint);
        }
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!m_93696_() || key != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty()) {
            change(value.substring(0, value.length() - 1));
        }
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mx, int my, float partialTick) {
        if (!value.isEmpty()) {
            graphics.texts.add(value);
        } else if (hint != null && !m_93696_()) {
            graphics.texts.add(hint.getString());
        }
    }
}
