// Stand-in for Minecraft's Inventory: 36 item slots, then 4 armor slots (feet to head), then the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    public final List<ItemStack> f_35974_ = Arrays.asList(new ItemStack[36]);
    public int selected;
    private final List<ItemStack> equipment = Arrays.asList(new ItemStack[5]);

    public Inventory(Player player) {
        this.player = player;
        f_35974_.replaceAll(ignored -> ItemStack.EMPTY);
        equipment.replaceAll(ignored -> ItemStack.EMPTY);
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < 36 ? f_35974_.get(slot) : equipment.get(slot - 36);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 36) {
            f_35974_.set(slot, stack);
        } else {
            equipment.set(slot - 36, stack);
        }
    }

    // Merges into matching stacks first, then empty slots; true once any of the stack is in, and the stack keeps the rest.
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            // Slots are tried from 0 upward, unlike Minecraft, which first tries to merge into the
            // selected slot and then the offhand before the main slots.
            for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
                ItemStack current = f_35974_.get(slot);
                if (pass == 0 && !current.m_41619_() && ItemStack.isSameItemSameTags(current, stack)) {
                    int moved = Math.min(stack.m_41613_(), current.getMaxStackSize() - current.m_41613_());
                    current.setCount(current.m_41613_() + moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && current.m_41619_()) {
                    f_35974_.set(slot, stack.m_41777_());
                    stack.setCount(0);
                }
            }
        }
        return stack.m_41613_() < before;
    }
}
