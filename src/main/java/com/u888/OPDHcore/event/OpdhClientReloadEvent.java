/*
 * Empty Forge event with no fields; posting it is the whole signal.
 */
package com.u888.OPDHcore.event;

import net.minecraftforge.eventbus.api.Event;

public class OpdhClientReloadEvent extends Event {
}
