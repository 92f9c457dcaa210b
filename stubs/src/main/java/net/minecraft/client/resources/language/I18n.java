// Stand-in for Minecraft's client I18n.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

public final class I18n {
    private I18n() {}

    public static boolean m_118936_(String key) {
        return Language.m_128107_().m_6722_(key);
    }

    public static String m_118938_(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }
}
