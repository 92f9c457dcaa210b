// Stand-in for Minecraft's TooltipFlag.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** isAdvanced */
    boolean m_7050_();

    final class Default implements TooltipFlag {
        /** NORMAL */
        public static final Default f_256752_ = new Default(false);
        /** ADVANCED */
        public static final Default f_256730_ = new Default(true);

        private final boolean advanced;

        private Default(boolean advanced) {
            this.advanced = advanced;
        }

        public boolean m_7050_() {
            return advanced;
        }
    }
}
