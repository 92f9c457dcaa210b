// Stand-in for Curios' CuriosApi: per-item curio behaviour and per-entity curio inventories that really hold
// stacks. While "curios" is loaded every LivingEntity gets an inventory with the DEFAULT_SLOTS slot types.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    public static final String MODID = "curios";

    /** Stub-only: the slot types (identifier -> slot count) every new curio inventory starts with. */
    public static final Map<String, Integer> DEFAULT_SLOTS;

    static {
        Map<String, Integer> slots = new LinkedHashMap<>();
        for (String id : new String[] {"head", "necklace", "back", "body", "belt", "hands", "charm", "curio"}) {
            slots.put(id, 1);
        }
        slots.put("ring", 2);
        DEFAULT_SLOTS = Collections.unmodifiableMap(slots);
    }

    private static final Map<Item, ICurioItem> CURIO_ITEMS = new HashMap<>();
    private static final Map<LivingEntity, CurioInventory> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static void registerCurio(Item item, ICurioItem curio) {
        CURIO_ITEMS.put(item, curio);
    }

    /** Stub-only: the curio behaviour registered for an item. */
    public static Optional<ICurioItem> getCurio(Item item) {
        return Optional.ofNullable(CURIO_ITEMS.get(item));
    }

    /** Empty when Curios is not loaded; otherwise the entity's inventory, created on first use. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (entity == null || !ModList.get().isLoaded(MODID)) {
            return LazyOptional.empty();
        }
        ICuriosItemHandler handler = inventory(entity);
        return LazyOptional.of(() -> handler);
    }

    /**
     * Stub-only: puts a stack into slot {@code index} of the slot type {@code identifier} of the entity's curio
     * inventory (the slot type is created, or grown, to fit). Works whether or not Curios counts as loaded.
     */
    public static void setCurio(LivingEntity entity, String identifier, int index, ItemStack stack) {
        CurioInventory inventory = inventory(entity);
        StacksHandler handler = inventory.handlers.get(identifier);
        if (handler == null || handler.stacks.getSlots() <= index) {
            handler = new StacksHandler(identifier, index + 1, handler);
            inventory.handlers.put(identifier, handler);
        }
        handler.stacks.setStackInSlot(index, stack);
    }

    /** Stub-only: the stack in a curio slot, or the empty stack when there is no such slot. */
    public static ItemStack getCurioStack(LivingEntity entity, String identifier, int index) {
        StacksHandler handler = inventory(entity).handlers.get(identifier);
        if (handler == null || index < 0 || index >= handler.stacks.getSlots()) {
            return ItemStack.f_41583_;
        }
        return handler.stacks.getStackInSlot(index);
    }

    private static CurioInventory inventory(LivingEntity entity) {
        synchronized (INVENTORIES) {
            return INVENTORIES.computeIfAbsent(entity, CurioInventory::new);
        }
    }

    private static final class CurioInventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, StacksHandler> handlers = new LinkedHashMap<>();

        CurioInventory(LivingEntity wearer) {
            this.wearer = wearer;
            DEFAULT_SLOTS.forEach((id, size) -> handlers.put(id, new StacksHandler(id, size, null)));
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            return Collections.unmodifiableMap(handlers);
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(handlers.get(identifier));
        }

        @Override
        public boolean isEquipped(Predicate<ItemStack> filter) {
            return findFirstCurio(filter).isPresent();
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            for (StacksHandler handler : handlers.values()) {
                for (int i = 0; i < handler.stacks.getSlots(); i++) {
                    ItemStack stack = handler.stacks.getStackInSlot(i);
                    if (!stack.m_41619_() && filter.test(stack)) {
                        return Optional.of(new SlotResult(new SlotContext(handler.identifier, wearer, i), stack));
                    }
                }
            }
            return Optional.empty();
        }
    }

    private static final class StacksHandler implements ICurioStacksHandler {
        private final String identifier;
        private final Stacks stacks;

        /** A slot type of {@code size} slots, keeping the stacks of {@code previous} when given. */
        StacksHandler(String identifier, int size, StacksHandler previous) {
            this.identifier = identifier;
            this.stacks = new Stacks(size);
            if (previous != null) {
                for (int i = 0; i < previous.stacks.getSlots(); i++) {
                    stacks.setStackInSlot(i, previous.stacks.getStackInSlot(i));
                }
            }
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return stacks;
        }
    }

    private static final class Stacks implements IDynamicStackHandler {
        private final ItemStack[] slots;

        Stacks(int size) {
            slots = new ItemStack[size];
            Arrays.fill(slots, ItemStack.f_41583_);
        }

        @Override
        public int getSlots() {
            return slots.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            check(slot);
            return slots[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            check(slot);
            // A null stack is stored as the empty stack. Forge's handlers, which are built on a
            // NonNullList, reject null instead.
            slots[slot] = stack == null ? ItemStack.f_41583_ : stack;
        }

        private void check(int slot) {
            if (slot < 0 || slot >= slots.length) {
                throw new IndexOutOfBoundsException("Slot " + slot + " not in valid range - [0," + slots.length + ")");
            }
        }
    }
}
