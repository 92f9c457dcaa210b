// Stand-in for Minecraft's RegistryAccess (only the empty access is used).
package net.minecraft.core;

public class RegistryAccess {
    /** EMPTY */
    public static final RegistryAccess f_243945_ = new RegistryAccess();
}
