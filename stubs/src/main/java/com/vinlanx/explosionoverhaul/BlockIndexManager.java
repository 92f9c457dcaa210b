// Stand-in for Explosion Overhaul's BlockIndexManager: the chunk-scan prompt state (read by the mod through
// reflection) and the scan entry points, which clear the prompt flags and record that a scan started.
package com.vinlanx.explosionoverhaul;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class BlockIndexManager {
    /** The player is being asked whether to load the stored block index. */
    private static boolean waitingForLoadDecision;
    /** The player is being asked whether to start a scan. */
    private static boolean waitingForUserInput;
    /** The block index is ready. */
    private static boolean scanningComplete;

    /** Stub-only: whether loadExistingData finds usable stored data. */
    private static boolean storedDataAvailable;
    /** Stub-only: every scan started, in order: "manual", "singleplayer" or "server". */
    private static final List<String> SCANS_STARTED = new ArrayList<>();

    private BlockIndexManager() {
    }

    /** Loads the stored index; scanningComplete tells whether that worked. */
    public static void loadExistingData() {
        waitingForLoadDecision = false;
        scanningComplete = storedDataAvailable;
        if (scanningComplete) {
            waitingForUserInput = false;
        }
    }

    public static void startManualScan() {
        startScan("manual");
    }

    public static void forceSingleplayerScan(ServerLevel level) {
        startScan("singleplayer");
    }

    public static void forceServerScan(MinecraftServer server) {
        startScan("server");
    }

    private static synchronized void startScan(String kind) {
        waitingForLoadDecision = false;
        waitingForUserInput = false;
        scanningComplete = false;
        SCANS_STARTED.add(kind);
    }

    // Stub-only hooks for tests and the host.

    public static void setWaitingForLoadDecision(boolean value) {
        waitingForLoadDecision = value;
    }

    public static void setWaitingForUserInput(boolean value) {
        waitingForUserInput = value;
    }

    public static void setStoredDataAvailable(boolean value) {
        storedDataAvailable = value;
    }

    public static boolean isWaitingForUserInput() {
        return waitingForUserInput;
    }

    public static boolean isScanningComplete() {
        return scanningComplete;
    }

    public static synchronized List<String> getScansStarted() {
        return List.copyOf(SCANS_STARTED);
    }

    /** Clears every flag and the scan record. */
    public static synchronized void reset() {
        waitingForLoadDecision = false;
        waitingForUserInput = false;
        scanningComplete = false;
        storedDataAvailable = false;
        SCANS_STARTED.clear();
    }
}
