// Stand-in for Minecraft's Level: blocks, entities, game time and the sky, set by the host.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public final boolean f_46443_;
    /**
     * The random source always starts from the same seed, unlike a real level.
     */
    public final RandomSource f_46441_ = new RandomSource(42L);
    public final List<Entity> entities = new ArrayList<>();
    public final List<PlayLevelSoundEvent> playedSounds = new ArrayList<>();
    public long gameTime;
    public boolean day = true;
    public boolean skyVisible = true;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder border = new WorldBorder();

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored and no neighbours or clients are updated; the state is only
        // stored, and true is returned even when nothing changed, where Minecraft returns false.
        blocks.put(pos, state);
        return true;
    }

    public WorldBorder m_6857_() {
        return border;
    }

    public long m_46467_() {
        return gameTime;
    }

    public boolean m_46461_() {
        return day;
    }

    public boolean m_45527_(BlockPos pos) {
        if (!skyVisible) {
            return false;
        }
        return blocks.entrySet().stream().noneMatch(entry -> entry.getKey().x() == pos.x() && entry.getKey().z() == pos.z()
                && entry.getKey().y() >= pos.y() && entry.getValue().getBlock().solid);
    }

    public boolean addFreshEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.m_20191_().intersects(area) && filter.test(entity)).toList();
    }

    public Player m_46003_(UUID id) {
        return entities.stream().filter(entity -> entity instanceof Player && entity.m_20148_().equals(id))
                .map(Player.class::cast).findFirst().orElse(null);
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        PlayLevelSoundEvent event = new PlayLevelSoundEvent.AtPosition(this, Vec3.m_82512_(pos), sound, source, volume, pitch);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            playedSounds.add(event);
        }
    }
}
