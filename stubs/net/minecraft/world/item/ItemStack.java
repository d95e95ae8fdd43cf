// Stand-in for Minecraft's ItemStack: item, count, damage, tag, and the capabilities Forge gathers for it.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class ItemStack implements ICapabilityProvider {
    public static final ItemStack EMPTY = new ItemStack(null, 0, null);
    public static final ItemStack f_41583_ = EMPTY;

    private final Item item;
    private int count;
    private int damage;
    private CompoundTag tag = new CompoundTag();
    private final Map<String, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    public ItemStack(ItemLike item, int count, @Nullable CompoundTag capabilityTag) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null) {
            ICapabilityProvider own = this.item.initCapabilities(this, capabilityTag);
            if (own != null) {
                capabilities.put("Parent", own);
            }
            AttachCapabilitiesEvent<ItemStack> event = new AttachCapabilitiesEvent<>(this);
            MinecraftForge.EVENT_BUS.post(event);
            event.getCapabilities().forEach((key, provider) -> capabilities.put(key.toString(), provider));
            if (capabilityTag != null) {
                capabilities.forEach((key, provider) -> {
                    if (provider instanceof ICapabilitySerializable<?> serializable && capabilityTag.m_128441_(key)) {
                        deserialize(serializable, capabilityTag.m_128469_(key));
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Tag> void deserialize(ICapabilitySerializable<T> provider, CompoundTag tag) {
        provider.deserializeNBT((T) tag);
    }

    private CompoundTag serializeCapabilities() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> serializable) {
                tag.m_128365_(key, serializable.serializeNBT());
            }
        });
        return tag;
    }

    public Item m_41720_() {
        return item;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public boolean isEmpty() {
        return m_41619_();
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public boolean m_150930_(Item other) {
        return item == other;
    }

    public int getMaxStackSize() {
        return item == null ? 64 : item.maxStackSize;
    }

    public int getDamageValue() {
        return damage;
    }

    // Spends durability; the stack breaks once it is used up.
    public void hurtAndBreak(int amount) {
        // Unbreaking and creative mode are not consulted, and the damage is not reset to zero
        // after the stack breaks, as Minecraft's version does.
        damage += amount;
        if (item.maxDamage > 0 && damage >= item.maxDamage) {
            m_41774_(1);
        }
    }

    public CompoundTag m_41784_() {
        return tag;
    }

    public float m_41691_(BlockState state) {
        return m_41619_() ? 1.0F : item.m_8102_(this, state);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count, serializeCapabilities());
        copy.damage = damage;
        copy.tag = tag.copy();
        return copy;
    }

    public ItemStack copy() {
        return m_41777_();
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.item == b.item && a.tag.equals(b.tag);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(capability, side);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
        return item.getAttributeModifiers(slot, this);
    }

    /**
     * Custom names in the display tag are ignored here; Minecraft shows such a name in place of
     * the item's translated name.
     */
    public Component getHoverName() {
        return Component.m_237115_(item.getDescriptionId());
    }

    // The host's tooltip: the name, the item's own lines, then ItemTooltipEvent.
    public List<Component> getTooltipLines(@Nullable Player player, TooltipFlag flag) {
        // Only the name and the item's own lines come before the event; Minecraft also adds
        // enchantment, attribute and, with advanced tooltips, durability and id lines.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    public CompoundTag save(CompoundTag into) {
        into.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        // Count is written as an int and damage under its own key here; Minecraft writes Count as
        // a byte and keeps damage inside the tag.
        into.m_128405_("Count", count);
        into.m_128405_("Damage", damage);
        into.m_128365_("tag", tag.copy());
        into.m_128365_("ForgeCaps", serializeCapabilities());
        return into;
    }

    public static ItemStack of(CompoundTag saved) {
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"), saved.m_128469_("ForgeCaps"));
        stack.damage = saved.m_128451_("Damage");
        stack.tag = saved.m_128469_("tag").copy();
        return stack;
    }
}
