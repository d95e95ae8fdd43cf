/*
 * Implements dark steel upgrade behaviour through Forge event handlers. Worn armour and held tools
 * pay for their effects with the energy stored in the items. Each player tick refreshes the
 * passive effects and attribute modifiers, and the fall, jump, damage, break-speed, block-break,
 * drop and right-click hooks apply the active upgrades. Three maps carry state between calls. The
 * static AIR_JUMPS counter is shared by onPlayerTick, onLivingJump and tryAirJump. directTargets
 * is filled by onBlockBreak, read by onEntityJoinLevel and pruned on each server player tick.
 * stepBoosted remembers whose step height was raised.
 */
package com.example.eiodarksteelbackport.common.event;

import com.enderio.armory.common.item.darksteel.upgrades.DarkSteelUpgradeRegistry;
import com.example.eiodarksteelbackport.common.capability.DarkSteelEnergyProvider;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeDefinition;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeItem;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class DarkSteelEvents {
    /**
     * Key under which the energy provider is attached to the Ender IO dark steel sword stacks.
     */
    private static final ResourceLocation ENDERIO_SWORD_CAPABILITY_ID = new ResourceLocation("eio_darksteel_backport", "enderio_dark_steel_sword");
    /**
     * Fixed modifier UUIDs let applyModifier remove last tick's modifier before adding this
     * tick's, so bonuses replace each other instead of stacking.
     */
    private static final UUID SPEED_UUID = UUID.fromString("2b8a69fa-bd93-4d22-adf4-2e8c08a4c101");
    private static final UUID STEP_UUID = UUID.fromString("7bd4f9a1-35f1-4fa5-8b85-1e8d58e0d3d0");
    private static final UUID ENDER_SWORD_DAMAGE_UUID = UUID.fromString("0df04a47-0d13-4ab2-bfb6-49a07875d652");
    private static final UUID ENDER_SWORD_SPEED_UUID = UUID.fromString("cecf27c1-5da0-4147-8e30-42ce9b45ed6b");
    /**
     * Serves both as the minimum stored energy for the sword bonus to count as active and as the
     * energy charged per hit.
     */
    private static final int ENDER_SWORD_RF_PER_HIT = 750;
    /**
     * Indexed by empowered level 0 to 5; the lookups clamp the index into this range.
     */
    private static final double[] ENDER_SWORD_DAMAGE_BONUS = {0.0, 1.0, 2.0, 3.0, 4.0, 5.0};
    private static final double[] ENDER_SWORD_SPEED_BONUS = {0.0, 0.4, 0.45, 0.5, 0.55, 0.6};
    /**
     * Persistent-data key set to true on any entity damaged by a powered Ender IO sword.
     */
    private static final String HIT_BY_DARK_STEEL_SWORD = "hitByDarkSteelSword";
    /**
     * Per-piece values are divided by 4 in onLivingDamage, so four pieces at one level give the
     * table value in total; index 5 repeats 0.85, the overall cap.
     */
    private static final float[] EMPOWERED_DAMAGE_ABSORPTION = {0.0F, 0.50F, 0.60F, 0.70F, 0.85F, 0.85F};
    private static final float DEFAULT_STEP_HEIGHT = 0.6F;
    /**
     * The step modifier adds the difference from the default, 1.0023 - 0.6 = 0.4023.
     */
    private static final float DARK_STEEL_STEP_HEIGHT = 1.0023F;
    /**
     * RF per second for solar levels 1 to 4, spread across the 20 ticks of each second by
     * solarEnergyThisTick.
     */
    private static final int[] SOLAR_RF_PER_SECOND = {10, 40, 80, 160};
    /**
     * Player persistent-data key holding the next slot index for the round-robin solar charging.
     */
    private static final String SOLAR_SLOT_TAG = "dsarmor:solar";
    /**
     * Set while the explosive upgrade breaks extra blocks, so that BreakEvents posted by those
     * breaks return early instead of starting another area break.
     */
    private static final ThreadLocal<Boolean> EXPLOSIVE_BREAKING = ThreadLocal.withInitial(() -> false);
    /**
     * Extra air jumps used by each player since last touching the ground; 0 means only the ground
     * jump has been made.
     */
    private static final Map<UUID, Integer> AIR_JUMPS = new HashMap<>();

    /**
     * Per player, the broken block positions whose item drops should go straight into the
     * inventory until the stored tick.
     */
    private final Map<UUID, List<DirectDropTarget>> directTargets = new HashMap<>();
    /**
     * One set per logical side (true for client players, false for server players), so resetting
     * step height on one side does not clear the other side's record.
     */
    private final Map<Boolean, Set<UUID>> stepBoosted = Map.of(true, new HashSet<>(), false, new HashSet<>());

    @SubscribeEvent
    public void onAttachItemCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
        ItemStack stack = event.getObject();
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD.equals(itemId)) {
            event.addCapability(ENDERIO_SWORD_CAPABILITY_ID, new DarkSteelEnergyProvider(stack));
        }
    }

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD.equals(itemId)) {
            // The upgrade list is added to the tooltip only for the Ender IO sword id.
            DarkSteelUpgradeStorage.appendTooltip(stack, event.getToolTip());
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase so each tick is processed once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        boolean clientSide = player.m_9236_().f_46443_;

        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        ItemStack legs = player.m_6844_(EquipmentSlot.LEGS);
        ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
        // Movement upgrades charge energy only while this horizontal motion value is above 0.0004;
        // a player standing still keeps them active without paying.
        boolean movingHorizontally = player.m_20184_().m_165925_() > 0.0004;

        ItemStack held = player.m_21205_();
        // Level 0 when the held item is not the sword or holds under 750 energy; the bonus is then
        // 0, so applyModifier removes both modifiers.
        int swordEmpowered = activeEnderSwordEmpoweredLevel(held);
        applyModifier(player.m_21051_(Attributes.f_22281_), ENDER_SWORD_DAMAGE_UUID, "Ender IO Empowered Attack Bonus", swordDamageBonus(swordEmpowered), AttributeModifier.Operation.ADDITION);
        applyModifier(player.m_21051_(Attributes.f_22283_), ENDER_SWORD_SPEED_UUID, "Ender IO Empowered Attack Bonus", swordSpeedBonus(swordEmpowered), AttributeModifier.Operation.ADDITION);

        // Passives
        if (!clientSide
                && DarkSteelUpgradeStorage.has(helmet, DarkSteelBackportUpgrades.NIGHT_VISION)
                && DarkSteelUpgradeStorage.isEnabled(helmet, DarkSteelBackportUpgrades.NIGHT_VISION)
                && DarkSteelUpgradeStorage.consumeEnergy(helmet, 4)) {
            // Costs 4 energy per tick and refreshes a 260-tick effect every tick, so the effect
            // stays on while energy lasts.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 260, 0, true, false));
        }

        if (!clientSide) {
            // A speed level with energy left keeps the modifier while still. When moving, each
            // tick is charged speedEnergyCost, and failing to pay removes the modifier.
            int speed = DarkSteelUpgradeStorage.getLevel(legs, DarkSteelBackportUpgrades.SPEED);
            boolean speedActive = speed > 0
                    && DarkSteelUpgradeStorage.isEnabled(legs, DarkSteelBackportUpgrades.SPEED)
                    && DarkSteelUpgradeStorage.getEnergy(legs) > 0
                    && (!movingHorizontally || DarkSteelUpgradeStorage.consumeEnergy(legs, speedEnergyCost(player)));
            applyModifier(
                    player.m_21051_(Attributes.f_22279_),
                    SPEED_UUID,
                    "Dark Steel speed",
                    speedActive
                            ? speedBoost(speed, DarkSteelUpgradeStorage.getLevel(legs, DarkSteelBackportUpgrades.EMPOWERED))
                            : 0.0,
                    AttributeModifier.Operation.MULTIPLY_TOTAL);
        }

        // Jump state is only tracked on the server. Inactive jump boots drop the player's counter,
        // and active boots reset it to 0 on the ground, which refills the air jumps.
        int jump = DarkSteelUpgradeStorage.getLevel(boots, DarkSteelBackportUpgrades.JUMP);
        boolean jumpActive = !clientSide
                && jump > 0
                && DarkSteelUpgradeStorage.isEnabled(boots, DarkSteelBackportUpgrades.JUMP)
                && DarkSteelUpgradeStorage.getEnergy(boots) > 0;
        if (!jumpActive && !clientSide) {
            AIR_JUMPS.remove(player.m_20148_());
        } else if (jumpActive && player.m_20096_()) {
            AIR_JUMPS.put(player.m_20148_(), 0);
        }

        // The client side skips the energy charge but still requires energy > 0, so both sides
        // agree on whether step assist is on.
        boolean stepActive = DarkSteelUpgradeStorage.has(boots, DarkSteelBackportUpgrades.STEP_ASSIST)
                && DarkSteelUpgradeStorage.isEnabled(boots, DarkSteelBackportUpgrades.STEP_ASSIST)
                && DarkSteelUpgradeStorage.getEnergy(boots) > 0
                && (!movingHorizontally || clientSide || DarkSteelUpgradeStorage.consumeEnergy(boots, 2));
        // The step height is set both through the attribute and directly below. The direct reset
        // only happens for players this class boosted, and only when nothing else has raised the
        // height above the boosted value plus 0.01.
        applyModifier(player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get()), STEP_UUID, "Dark Steel step assist", stepActive ? DARK_STEEL_STEP_HEIGHT - DEFAULT_STEP_HEIGHT : 0.0D, AttributeModifier.Operation.ADDITION);
        if (stepActive) {
            player.m_274367_(Math.max(player.m_274421_(), DARK_STEEL_STEP_HEIGHT));
            stepBoosted.get(clientSide).add(player.m_20148_());
        } else if (stepBoosted.get(clientSide).remove(player.m_20148_()) && player.m_274421_() <= DARK_STEEL_STEP_HEIGHT + 0.01F) {
            player.m_274367_(DEFAULT_STEP_HEIGHT);
        }

        // Swimming upgrade: costs 4 energy per tick only while moving horizontally in water and
        // refreshes a 60-tick effect.
        if (!clientSide
                && DarkSteelUpgradeStorage.has(boots, DarkSteelBackportUpgrades.SWIM)
                && player.m_20069_()
                && DarkSteelUpgradeStorage.getEnergy(boots) > 0
                && (!movingHorizontally || DarkSteelUpgradeStorage.consumeEnergy(boots, 4))) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 60, 0, true, false));
        }

        // The glider needs exactly level 1, downward velocity, being airborne and the three other
        // player state checks false. The server charges 8 energy per tick for it.
        if (DarkSteelUpgradeStorage.getLevel(chest, DarkSteelBackportUpgrades.GLIDER) == 1
                && DarkSteelUpgradeStorage.isEnabled(chest, DarkSteelBackportUpgrades.GLIDER)
                && player.m_20184_().f_82480_ < 0.0
                && !player.m_20096_()
                && !player.m_21255_()
                && !player.m_6144_()
                && !player.m_20069_()
                && (clientSide || DarkSteelUpgradeStorage.consumeEnergy(chest, 8))) {
            applyGliderMotion(player);
        }

        // Solar charging needs the helmet upgrade and open daytime sky; the tick's amount is
        // shared out among the player's items.
        int solar = DarkSteelUpgradeStorage.getLevel(helmet, DarkSteelBackportUpgrades.SOLAR);
        if (!clientSide && solar > 0 && hasSolarSky(player)) {
            distributeSolarEnergy(player, solarEnergyThisTick(player.m_9236_(), solar));
        }

        // Once every 20 of the player's ticks, 25 energy applies a 60-tick effect to every living
        // Monster in the player's box grown by 16 blocks.
        if (!clientSide
                && DarkSteelUpgradeStorage.has(helmet, DarkSteelBackportUpgrades.SOUND_DETECTOR)
                && DarkSteelUpgradeStorage.isEnabled(helmet, DarkSteelBackportUpgrades.SOUND_DETECTOR)
                && player.f_19797_ % 20 == 0
                && DarkSteelUpgradeStorage.consumeEnergy(helmet, 25)) {
            AABB box = player.m_20191_().m_82400_(16.0);
            for (Monster monster : player.m_9236_().m_6443_(Monster.class, box, Entity::m_6084_)) {
                monster.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, true, false));
            }
        }

        // Expired direct-drop targets are pruned on every server tick, so the map does not keep
        // stale positions.
        if (!clientSide) {
            cleanupDirectTargets(player);
        }
    }

    @SubscribeEvent
    public void onForgeEvent(Event event) {
        String eventName = event.getClass().getName();
        if (!eventName.contains("PlayLevelSoundEvent")) {
            return;
        }
        tryMuffleSound(event);
    }

    @SubscribeEvent
    public void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
        if (event.getDistance() > 3.0F
                && DarkSteelUpgradeStorage.getLevel(boots, DarkSteelBackportUpgrades.JUMP) > 0
                && DarkSteelUpgradeStorage.isEnabled(boots, DarkSteelBackportUpgrades.JUMP)
                && DarkSteelUpgradeStorage.consumeEnergy(boots, fallDamageEnergyCost(event.getDistance()))) {
            event.setDistance(0.0F);
            player.f_19789_ = 0.0F;
        }
    }

    @SubscribeEvent
    public void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!player.m_20096_() && AIR_JUMPS.getOrDefault(player.m_20148_(), 0) > 0) {
            return;
        }

        ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
        int jump = DarkSteelUpgradeStorage.getLevel(boots, DarkSteelBackportUpgrades.JUMP);
        if (jump <= 0 || !DarkSteelUpgradeStorage.isEnabled(boots, DarkSteelBackportUpgrades.JUMP)) {
            return;
        }
        // The ground jump always costs jumpEnergyCost(0) = 150.
        if (!DarkSteelUpgradeStorage.consumeEnergy(boots, jumpEnergyCost(0))) {
            return;
        }

        Vec3 motion = player.m_20184_();
        // Adds 0.06 at jump level 1 and 0.10 above it to the vanilla jump velocity, then resets
        // the air-jump counter.
        player.m_20334_(motion.f_82479_, motion.f_82480_ + normalJumpBoost(jump), motion.f_82481_);
        player.f_19864_ = true;
        AIR_JUMPS.put(player.m_20148_(), 0);
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        if (event.getSource().m_7639_() instanceof Player attacker) {
            ItemStack sword = attacker.m_21205_();
            // Each hit costs 750 energy only when the sword is at an active empowered level. The
            // energy check in activeEnderSwordEmpoweredLevel makes this charge likely to succeed.
            if (isEnderSword(sword) && activeEnderSwordEmpoweredLevel(sword) > 0 && DarkSteelUpgradeStorage.consumeEnergy(sword, ENDER_SWORD_RF_PER_HIT)) {
                event.getEntity().getPersistentData().m_128379_(HIT_BY_DARK_STEEL_SWORD, true);
                if (event.getEntity() instanceof EnderMan enderMan) {
                    enderMan.m_21530_();
                }
            }
        }

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        float absorbed = 0.0F;
        // Each piece absorbs its table value divided by 4 and pays max(80, damage × 260 × share).
        // For example, four pieces at level 3 against 10 damage each absorb 0.175 and pay 455.
        // Pieces that cannot pay add nothing.
        for (ItemStack stack : player.m_6168_()) {
            int empowered = DarkSteelUpgradeStorage.getLevel(stack, DarkSteelBackportUpgrades.EMPOWERED);
            if (empowered <= 0) {
                continue;
            }
            float pieceAbsorption = EMPOWERED_DAMAGE_ABSORPTION[Math.min(empowered, EMPOWERED_DAMAGE_ABSORPTION.length - 1)] / 4.0F;
            int cost = Math.max(80, (int) (event.getAmount() * 260.0F * pieceAbsorption));
            if (DarkSteelUpgradeStorage.consumeEnergy(stack, cost)) {
                absorbed += pieceAbsorption;
            }
        }
        if (absorbed > 0.0F) {
            // Total absorption is capped at 0.85, so at least 15% of the damage remains. With 0.70
            // absorbed, 10 damage becomes 3.
            event.setAmount(event.getAmount() * Math.max(0.15F, 1.0F - Math.min(0.85F, absorbed)));
        }
    }

    @SubscribeEvent
    public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        ItemStack tool = event.getEntity().m_21205_();
        int empowered = DarkSteelUpgradeStorage.getLevel(tool, DarkSteelBackportUpgrades.EMPOWERED);
        if (empowered <= 0 || DarkSteelUpgradeStorage.getEnergy(tool) <= 0 || event.getOriginalSpeed() <= 1.0F) {
            return;
        }

        // Level 5 gives at least 20; levels 1 to 4 give at least 14.
        event.setNewSpeed(Math.max(event.getOriginalSpeed(), empoweredMiningSpeed(empowered)));
    }

    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity().m_9236_().f_46443_ || !(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }

        ItemStack sword = player.m_21205_();
        if (!isEnderSword(sword)) {
            return;
        }

        if (event.getEntity() instanceof EnderMan) {
            addEnderPearlDrops(event, player);
        }
        if (DarkSteelUpgradeStorage.has(sword, DarkSteelBackportUpgrades.DIRECT) && DarkSteelUpgradeStorage.getEnergy(sword) > 0) {
            moveDropsDirectlyToInventory(event, player, sword);
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (EXPLOSIVE_BREAKING.get() || event.isCanceled() || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack tool = player.m_21205_();
        if (DarkSteelUpgradeStorage.has(tool, DarkSteelBackportUpgrades.DIRECT)) {
            // Drops from this position are pulled into the inventory if they spawn within the next
            // 6 player ticks.
            directTargets.computeIfAbsent(player.m_20148_(), ignored -> new ArrayList<>())
                    .add(new DirectDropTarget(event.getPos(), player.f_19797_ + 6));
        }

        int explosive = DarkSteelUpgradeStorage.getLevel(tool, DarkSteelBackportUpgrades.EXPLOSIVE);
        if (explosive <= 0 || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        int penetration = DarkSteelUpgradeStorage.getLevel(tool, DarkSteelBackportUpgrades.PENETRATION);
        boolean carpet = DarkSteelUpgradeStorage.has(tool, DarkSteelBackportUpgrades.CARPETING);
        boolean depth = DarkSteelUpgradeStorage.has(tool, DarkSteelBackportUpgrades.DEPTH);
        List<BlockPos> targets = new ArrayList<>();
        BlockPos origin = event.getPos();
        // The box is built from these values. With explosive 1 and no other upgrades, forward,
        // lateral and y each run -1..1, giving 26 targets besides the origin. Carpeting flattens y
        // to 0 and widens the lateral range to volume+1, or volume-1 with depth. Depth starts one
        // block ahead and reaches volume+1+penetration forward.
        int volume = Math.max(1, Math.min(5, explosive));
        int range = carpet ? Math.max(0, volume + (depth ? -1 : 1)) : volume;
        int miningDepth = depth ? volume + 1 : volume;
        Direction facing = player.m_6350_();
        Direction.Axis forwardAxis = facing.m_122434_();
        int minForward = depth ? 1 : -miningDepth;
        int maxForward = miningDepth + penetration;
        int minY = carpet ? 0 : -range;
        int maxY = carpet ? 0 : range;

        for (int forward = minForward; forward <= maxForward; forward++) {
            for (int lateral = -range; lateral <= range; lateral++) {
                for (int y = minY; y <= maxY; y++) {
                    // Forward runs along the facing direction, and lateral along the other
                    // horizontal axis.
                    int xOffset = facing.m_122429_() * forward + (forwardAxis == Direction.Axis.Z ? lateral : 0);
                    int zOffset = facing.m_122431_() * forward + (forwardAxis == Direction.Axis.X ? lateral : 0);
                    BlockPos target = origin.m_7918_(xOffset, y, zOffset);
                    if (!target.equals(origin)) {
                        targets.add(target);
                    }
                }
            }
        }

        // Nearest targets come first, so the block and energy limits cut off the far edge of the
        // box.
        targets.sort(Comparator.comparingDouble(pos -> pos.m_123331_(origin)));
        // Never more than 256 blocks per break.
        int maxBlocks = Math.min(256, targets.size() + penetration * 16);

        // Breaking each target posts BreakEvent again. The flag makes those nested calls return at
        // once, and finally clears it even if breaking throws.
        EXPLOSIVE_BREAKING.set(true);
        try {
            int broken = 0;
            for (BlockPos target : targets) {
                if (broken >= maxBlocks) {
                    break;
                }
                // The loop stops entirely at the first target that fails the level bounds check.
                // Air, the one excluded block, blocks with negative hardness and blocks the tool
                // mines no faster than 1.0 are only skipped.
                if (!level.m_6857_().m_61937_(target)) {
                    break;
                }
                BlockState state = level.m_8055_(target);
                if (state.m_60795_() || state.m_60713_(Blocks.f_50752_) || state.m_60800_(level, target) < 0
                        || tool.m_41691_(state) <= 1.0F) {
                    continue;
                }
                // Each block costs 120 + 30 × explosive, e.g. 180 at level 2. The loop stops as
                // soon as the tool cannot pay.
                if (!DarkSteelUpgradeStorage.consumeEnergy(tool, 120 + explosive * 30)) {
                    break;
                }
                // Only successful breaks count toward maxBlocks.
                if (player.f_8941_.m_9280_(target)) {
                    broken++;
                }
            }
        } finally {
            EXPLOSIVE_BREAKING.set(false);
        }
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof ItemEntity itemEntity)) {
            return;
        }

        for (Map.Entry<UUID, List<DirectDropTarget>> entry : directTargets.entrySet()) {
            Player player = event.getLevel().m_46003_(entry.getKey());
            if (player == null || player.m_20280_(itemEntity) > 128.0) {
                continue;
            }
            for (DirectDropTarget target : entry.getValue()) {
                if (itemEntity.m_20183_().m_123331_(target.pos()) > 4.0 || player.f_19797_ > target.expiresAtTick()) {
                    continue;
                }
                ItemStack drop = itemEntity.m_32055_();
                // The stack is removed only when the inventory took all of it; a partial insert
                // leaves the entity to spawn with the remainder.
                if (player.m_150109_().m_36054_(drop) && drop.m_41619_()) {
                    itemEntity.m_146870_();
                    event.setCanceled(true);
                }
                // Returns after the first target in range, whether or not the pickup worked, so an
                // item is never offered to a second player.
                return;
            }
        }
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        Level level = player.m_9236_();
        ItemStack stack = event.getItemStack();
        InteractionHand hand = event.getHand();
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = player.m_21120_(otherHand);

        if (!level.f_46443_
                && (tryPortableUpgrade(player, hand, stack, otherHand, otherStack)
                || tryPortableUpgrade(player, otherHand, otherStack, hand, stack))) {
            event.setCanceled(true);
            return;
        }

        if (level.f_46443_
                || !DarkSteelUpgradeStorage.has(stack, DarkSteelBackportUpgrades.TRAVEL)
                || player.m_36335_().m_41519_(stack.m_41720_())) {
            return;
        }

        // Travel aims at the block face hit within 16 blocks, or at 8 blocks along the look
        // direction when nothing is hit.
        HitResult hit = player.m_19907_(16.0, 0.0F, false);
        Vec3 destination;
        if (hit instanceof BlockHitResult blockHit) {
            destination = Vec3.m_82539_(blockHit.m_82425_().m_121945_(blockHit.m_82434_()));
        } else {
            destination = player.m_20182_().m_82549_(player.m_20154_().m_82541_().m_82490_(8.0));
        }

        BlockPos feet = BlockPos.m_274446_(destination);
        BlockPos head = feet.m_7494_();
        // The feet and head blocks must both have empty collision shapes and be inside the level
        // bounds. Energy, 2500, is only charged once those checks pass.
        if (!level.m_6857_().m_61937_(feet)
                || !level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                || !level.m_8055_(head).m_60812_(level, head).m_83281_()
                || !DarkSteelUpgradeStorage.consumeEnergy(stack, 2500)) {
            return;
        }

        player.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        // 60-tick cooldown on the item type; it blocks further travel through the cooldown check
        // above.
        player.m_36335_().m_41524_(stack.m_41720_(), 60);
        event.setCanceled(true);
    }

    /**
     * Applies an upgrade item held in one hand to a dark steel item in the other, when the anvil
     * upgrade rules allow it.
     */
    private boolean tryPortableUpgrade(Player player, InteractionHand targetHand, ItemStack target, InteractionHand upgradeHand, ItemStack upgradeStack) {
        if (!(player instanceof ServerPlayer)
                || target.m_41619_()
                || upgradeStack.m_41619_()
                || !(upgradeStack.m_41720_() instanceof DarkSteelUpgradeItem upgradeItem)
                || !DarkSteelUpgradeRegistry.instance().hasUpgrade(upgradeStack)
                || !DarkSteelUpgradeStorage.isDarkSteel(target)) {
            return false;
        }

        DarkSteelUpgradeDefinition definition = upgradeItem.definition();
        int anvilLevel = getAnvilAccessLevel(player, target);
        if (anvilLevel <= 0 || !canPortableAnvilEdit(player, target, anvilLevel)) {
            return false;
        }
        if (!DarkSteelUpgradeStorage.canApply(target, definition)) {
            return false;
        }

        // The upgrade is applied to a copy, so a failed apply leaves the original stack untouched.
        ItemStack upgraded = target.m_41777_();
        if (!DarkSteelUpgradeStorage.apply(upgraded, definition)) {
            return false;
        }

        player.m_21008_(targetHand, upgraded);
        // Creative players keep the upgrade item; others lose one from the stack.
        if (!player.m_7500_()) {
            upgradeStack.m_41774_(1);
            player.m_21008_(upgradeHand, upgradeStack);
        }
        player.m_5661_(Component.m_237110_("message.eio_darksteel_backport.portable_anvil_applied", Component.m_237115_(definition.translationKey())), true);
        return true;
    }

    /**
     * Returns only 0 or 3: any equipped item with any anvil level grants full access.
     */
    public static int getHighestAnvilLevel(Player player) {
        int highest = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            highest = Math.max(highest, DarkSteelUpgradeStorage.getLevel(player.m_6844_(slot), DarkSteelBackportUpgrades.ANVIL));
        }
        return highest > 0 ? 3 : 0;
    }

    /**
     * Combines the target's own anvil level with the equipment-wide result, so the result is 0,
     * the target's level or 3.
     */
    private static int getAnvilAccessLevel(Player player, ItemStack target) {
        int targetLevel = DarkSteelUpgradeStorage.getLevel(target, DarkSteelBackportUpgrades.ANVIL);
        int highest = getHighestAnvilLevel(player);
        return Math.max(targetLevel, highest);
    }

    /**
     * Level 3 or more edits anything, level 2 edits items the player has equipped, and below that
     * the target must carry the anvil upgrade itself.
     */
    private static boolean canPortableAnvilEdit(Player player, ItemStack target, int anvilLevel) {
        if (anvilLevel >= 3) {
            return true;
        }
        if (anvilLevel >= 2 && isEquippedBy(player, target)) {
            return true;
        }
        return DarkSteelUpgradeStorage.getLevel(target, DarkSteelBackportUpgrades.ANVIL) > 0;
    }

    private static boolean isEquippedBy(Player player, ItemStack target) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Compares by reference, so only the exact equipped stack object counts.
            if (player.m_6844_(slot) == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null attribute is ignored. Any previous modifier with this UUID is removed first, and an
     * amount of 0 leaves it removed.
     */
    private static void applyModifier(AttributeInstance attribute, UUID uuid, String name, double amount, AttributeModifier.Operation operation) {
        if (attribute == null) {
            return;
        }
        if (attribute.m_22111_(uuid) != null) {
            attribute.m_22120_(uuid);
        }
        if (amount != 0.0D) {
            attribute.m_22118_(new AttributeModifier(uuid, name, amount, operation));
        }
    }

    /**
     * Energy scales with the horizontal distance moved this tick: 80 RF per block, or 320 when
     * m_20142_ is true. For example, 0.28 blocks costs ceil(22.4) = 23, and always at least 1.
     */
    private static int speedEnergyCost(Player player) {
        double moved = player.m_20184_().m_165924_();
        int rfPerBlock = player.m_20142_() ? 320 : 80;
        return Math.max(1, (int) Math.ceil(moved * rfPerBlock));
    }

    /**
     * Speed level times empowered multiplier, used as a MULTIPLY_TOTAL modifier; for example,
     * speed 2 with empowered 3 gives 0.30 × 1.5 = 0.45. Empowered level 0 makes the result 0, so
     * the modifier is removed.
     */
    private static double speedBoost(int speedLevel, int empoweredLevel) {
        double speed = switch (speedLevel) {
            case 1 -> 0.15D;
            case 2 -> 0.30D;
            case 3 -> 0.45D;
            default -> 0.0D;
        };
        double empowered = switch (empoweredLevel) {
            case 1 -> 1.0D;
            case 2 -> 1.1D;
            case 3 -> 1.5D;
            case 4 -> 2.0D;
            case 5 -> 2.5D;
            default -> 0.0D;
        };
        return speed * empowered;
    }

    private static float empoweredMiningSpeed(int empoweredLevel) {
        return empoweredLevel >= 5 ? 20.0F : 14.0F;
    }

    private static boolean isAwayFromPlayer(BlockPos origin, BlockPos target, Vec3 lookAngle) {
        Vec3 offset = Vec3.m_82512_(target).m_82546_(Vec3.m_82512_(origin));
        return offset.m_82556_() < 0.01 || offset.m_82541_().m_82526_(lookAngle.m_82541_()) >= -0.1;
    }

    /**
     * Reads the level and position from the event by reflection. It scales the new volume by 0.35
     * when any player within 8 blocks of the sound has the padding upgrade on the head slot.
     */
    private static void tryMuffleSound(Event event) {
        try {
            Object levelObject = invokeNoArg(event, "getLevel");
            Object positionObject = invokeNoArg(event, "getPosition");
            if (!(levelObject instanceof Level level) || !(positionObject instanceof Vec3 position)) {
                return;
            }
            AABB area = new AABB(position, position).m_82400_(8.0);
            boolean padded = !level.m_6443_(Player.class, area,
                    player -> DarkSteelUpgradeStorage.has(player.m_6844_(EquipmentSlot.HEAD), DarkSteelBackportUpgrades.PADDING)).isEmpty();
            if (!padded) {
                return;
            }
            Object volumeObject = invokeNoArg(event, "getNewVolume");
            if (volumeObject instanceof Number volume) {
                invokeOneArg(event, "setNewVolume", float.class, Math.max(0.0F, volume.floatValue() * 0.35F));
            }
        } catch (ReflectiveOperationException ignored) {
            // Event lacks the expected accessors; leave the sound untouched.
        }
    }

    private static Object invokeNoArg(Object target, String methodName) throws ReflectiveOperationException {
        return target.getClass().getMethod(methodName).invoke(target);
    }

    private static void invokeOneArg(Object target, String methodName, Class<?> type, Object value) throws ReflectiveOperationException {
        target.getClass().getMethod(methodName, type).invoke(target, value);
    }

    /**
     * Compares the item's registry id with the Ender IO dark steel sword id.
     */
    private static boolean isEnderSword(ItemStack stack) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD.equals(itemId);
    }

    /**
     * Returns the empowered level clamped to 0..5, or 0 when the stack is not the sword or holds
     * less than one hit's worth of energy.
     */
    private static int activeEnderSwordEmpoweredLevel(ItemStack stack) {
        if (!isEnderSword(stack) || DarkSteelUpgradeStorage.getEnergy(stack) < ENDER_SWORD_RF_PER_HIT) {
            return 0;
        }
        return Math.min(5, Math.max(0, DarkSteelUpgradeStorage.getLevel(stack, DarkSteelBackportUpgrades.EMPOWERED)));
    }

    private static double swordDamageBonus(int empoweredLevel) {
        return ENDER_SWORD_DAMAGE_BONUS[Math.max(0, Math.min(ENDER_SWORD_DAMAGE_BONUS.length - 1, empoweredLevel))];
    }

    private static double swordSpeedBonus(int empoweredLevel) {
        return ENDER_SWORD_SPEED_BONUS[Math.max(0, Math.min(ENDER_SWORD_SPEED_BONUS.length - 1, empoweredLevel))];
    }

    /**
     * Sets a target pearl count of 1 plus a 5% chance of 2, plus 0 or 1 at 50% for each looting
     * level. Only the shortfall against pearls already in the drops is added, and existing drops
     * are never removed.
     */
    private static void addEnderPearlDrops(LivingDropsEvent event, Player player) {
        int targetPearls = guaranteedAndRandomCount(1.05, player.m_217043_());
        for (int i = 0; i < event.getLootingLevel(); i++) {
            targetPearls += guaranteedAndRandomCount(0.5, player.m_217043_());
        }

        int existingPearls = 0;
        for (ItemEntity drop : event.getDrops()) {
            if (drop.m_32055_().m_150930_(Items.f_42584_)) {
                existingPearls += drop.m_32055_().m_41613_();
            }
        }

        int missingPearls = targetPearls - existingPearls;
        if (missingPearls > 0) {
            ItemStack stack = new ItemStack(Items.f_42584_, missingPearls);
            event.getDrops().add(new ItemEntity(event.getEntity().m_9236_(), event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(), stack));
        }
    }

    /**
     * Integer part always counts, and the fraction is a chance of one more. For example, 1.05
     * yields 1, or 2 with a 5% chance.
     */
    private static int guaranteedAndRandomCount(double chance, RandomSource random) {
        int count = (int) chance;
        double fractional = chance - count;
        if (fractional > 0.0D && random.m_188500_() < fractional) {
            count++;
        }
        return count;
    }

    /**
     * Each drop is moved only while the tool holds at least 100 energy, and 100 is charged after
     * the inventory accepts any of it. A partly inserted drop still pays and stays in the drop
     * list with its remainder.
     */
    private static void moveDropsDirectlyToInventory(LivingDropsEvent event, Player player, ItemStack tool) {
        Iterator<ItemEntity> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            ItemEntity itemEntity = iterator.next();
            ItemStack drop = itemEntity.m_32055_();
            if (drop.m_41619_()
                    || DarkSteelUpgradeStorage.getEnergy(tool) < 100
                    || !player.m_150109_().m_36054_(drop)) {
                continue;
            }
            DarkSteelUpgradeStorage.consumeEnergy(tool, 100);
            if (!drop.m_41619_()) {
                continue;
            }
            itemEntity.m_146870_();
            iterator.remove();
        }
    }

    /**
     * Replaces vertical velocity with a steady fall of -0.05, or -0.15 when m_20142_ is true. It
     * nudges horizontal motion by 0.03 along the yaw plus 90 degrees and clears the field
     * onLivingFall also zeroes, so gliding never builds up fall damage.
     */
    private static void applyGliderMotion(Player player) {
        double horizontalSpeed = 0.03D;
        double verticalSpeed = player.m_20142_() ? -0.15D : -0.05D;
        double yaw = Math.toRadians(player.m_146908_() + 90.0F);
        Vec3 motion = player.m_20184_();
        player.m_20334_(motion.f_82479_ + Math.cos(yaw) * horizontalSpeed, verticalSpeed, motion.f_82481_ + Math.sin(yaw) * horizontalSpeed);
        player.f_19789_ = 0.0F;
    }

    private static boolean hasSolarSky(Player player) {
        // Sky is checked at the block 0.25 above eye height, and the level must also pass its day
        // check.
        BlockPos eyePos = BlockPos.m_274561_(player.m_20185_(), player.m_20188_() + 0.25D, player.m_20189_());
        return player.m_9236_().m_46461_() && player.m_9236_().m_45527_(eyePos);
    }

    /**
     * Spreads the per-second rate evenly. Level 1 gives 10/s, which is 0 per tick plus 1 on the 10
     * ticks where game time modulo 20 is below 10. Level 3 gives exactly 4 per tick. Levels above
     * 4 use the 160 rate.
     */
    private static int solarEnergyThisTick(Level level, int solarLevel) {
        int index = Math.max(0, Math.min(SOLAR_RF_PER_SECOND.length - 1, solarLevel - 1));
        int perSecond = SOLAR_RF_PER_SECOND[index];
        int remainder = perSecond % 20;
        return perSecond / 20 + (level.m_46467_() % 20 < remainder ? 1 : 0);
    }

    /**
     * Charges one slot after another starting at the stored index. The candidates are the feet,
     * legs, chest and head slots, both hands, then the main inventory list. It stops once the
     * amount is used up or every slot has been checked.
     */
    private void distributeSolarEnergy(Player player, int amount) {
        if (amount <= 0) {
            return;
        }

        List<ItemStack> targets = new ArrayList<>();
        targets.add(player.m_6844_(EquipmentSlot.FEET));
        targets.add(player.m_6844_(EquipmentSlot.LEGS));
        targets.add(player.m_6844_(EquipmentSlot.CHEST));
        targets.add(player.m_6844_(EquipmentSlot.HEAD));
        targets.add(player.m_21205_());
        targets.add(player.m_21206_());
        targets.addAll(player.m_150109_().f_35974_);

        int slotIndex = Math.floorMod(player.getPersistentData().m_128451_(SOLAR_SLOT_TAG), targets.size());
        int remaining = amount;
        for (int checked = 0; checked < targets.size() && remaining > 0; checked++) {
            ItemStack stack = targets.get(slotIndex);
            if (DarkSteelUpgradeStorage.canStoreEnergy(stack)) {
                remaining = DarkSteelUpgradeStorage.addEnergyAndReturnRemainder(stack, remaining);
            }
            slotIndex = (slotIndex + 1) % targets.size();
        }

        // Stores the slot after the last one checked, so the next tick starts there and charging
        // rotates across items.
        player.getPersistentData().m_128405_(SOLAR_SLOT_TAG, slotIndex);
    }

    /**
     * 150 RF for the ground jump (0), then 300 and 450 for the first and second air jumps.
     */
    private static int jumpEnergyCost(int completedJumps) {
        return Math.max(1, completedJumps + 1) * 150;
    }

    private static int fallDamageEnergyCost(float fallDistance) {
        return Math.max(1, (int) Math.ceil(fallDistance * 75.0F));
    }

    private static double normalJumpBoost(int jumpLevel) {
        return switch (Math.max(1, jumpLevel)) {
            case 1 -> 0.06D;
            default -> 0.10D;
        };
    }

    /**
     * Sets, rather than adds, vertical velocity: 0.50 for the first air jump and 0.58 for the
     * second.
     */
    private static double airJumpVelocity(int extraJumpNumber) {
        return 0.42D + 0.08D * Math.max(1, extraJumpNumber);
    }

    /**
     * Performs an extra mid-air jump. It needs jump level 2 or more and an airborne player with
     * both other movement flags false, and allows at most two jumps until onPlayerTick resets the
     * counter on the ground.
     */
    public static void tryAirJump(ServerPlayer player) {
        if (player.m_20096_() || player.m_21255_() || player.m_20159_()) {
            return;
        }

        ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
        int jump = DarkSteelUpgradeStorage.getLevel(boots, DarkSteelBackportUpgrades.JUMP);
        if (jump < 2 || !DarkSteelUpgradeStorage.isEnabled(boots, DarkSteelBackportUpgrades.JUMP)) {
            return;
        }

        int used = AIR_JUMPS.getOrDefault(player.m_20148_(), 0);
        int maxExtraJumps = maxExtraJumps(jump);
        int nextExtraJump = used + 1;
        // The counter only advances when the energy is paid, so a failed attempt can be retried.
        if (used >= maxExtraJumps || !DarkSteelUpgradeStorage.consumeEnergy(boots, jumpEnergyCost(nextExtraJump))) {
            return;
        }
        Vec3 motion = player.m_20184_();
        player.m_20334_(motion.f_82479_, airJumpVelocity(nextExtraJump), motion.f_82481_);
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
        AIR_JUMPS.put(player.m_20148_(), nextExtraJump);
    }

    private static int maxExtraJumps(int jumpLevel) {
        return jumpLevel >= 2 ? 2 : 0;
    }

    /**
     * Drops targets whose expiry tick has passed, and removes the player's entry once the list is
     * empty.
     */
    private void cleanupDirectTargets(Player player) {
        List<DirectDropTarget> targets = directTargets.get(player.m_20148_());
        if (targets == null) {
            return;
        }
        Iterator<DirectDropTarget> iterator = targets.iterator();
        while (iterator.hasNext()) {
            if (player.f_19797_ > iterator.next().expiresAtTick()) {
                iterator.remove();
            }
        }
        if (targets.isEmpty()) {
            directTargets.remove(player.m_20148_());
        }
    }

    /**
     * Block position plus the player tick count after which drops from it are no longer
     * intercepted.
     */
    private record DirectDropTarget(BlockPos pos, int expiresAtTick) {
    }
}
