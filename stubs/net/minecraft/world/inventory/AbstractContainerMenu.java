// Stand-in for Minecraft's AbstractContainerMenu: slots and moving stacks between them.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final List<Slot> f_38839_ = slots;
    public final int containerId;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    // Merges into matching stacks, then fills the first empty slot that accepts the stack.
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int step = 0; step < end - start && !stack.m_41619_(); step++) {
                Slot slot = slots.get(reverse ? end - 1 - step : start + step);
                ItemStack current = slot.getItem();
                if (pass == 0 && !current.m_41619_() && ItemStack.isSameItemSameTags(current, stack)) {
                    int amount = Math.min(stack.m_41613_(), current.getMaxStackSize() - current.m_41613_());
                    if (amount > 0) {
                        current.setCount(current.m_41613_() + amount);
                        slot.setChanged();
                        stack.m_41774_(amount);
                        moved = true;
                    }
                } else if (pass == 1 && current.m_41619_() && slot.mayPlace(stack)) {
                    // The whole remaining stack goes into the empty slot here; Minecraft splits
                    // off at most the slot's size limit and leaves the rest for later slots.
                    slot.set(stack.m_41777_());
                    stack.setCount(0);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
