// Stand-in for Minecraft's Connection: local (in memory, single player) unless the system property
// opdh.remote is true, which makes this client act as one joined to a remote server.
package net.minecraft.network;

public class Connection {
    /** isMemoryConnection */
    public boolean m_129531_() {
        return !Boolean.getBoolean("opdh.remote");
    }
}
