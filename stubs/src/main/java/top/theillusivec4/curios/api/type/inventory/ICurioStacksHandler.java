// Stand-in for Curios' ICurioStacksHandler: one curio slot type of an entity (identifier and its stacks).
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    default int getSlots() {
        return getStacks().getSlots();
    }
}
