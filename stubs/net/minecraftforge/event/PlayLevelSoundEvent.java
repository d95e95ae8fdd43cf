// Stand-in for Forge's PlayLevelSoundEvent.
package net.minecraftforge.event;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Event;

public class PlayLevelSoundEvent extends Event {
    private final Level level;
    private final SoundEvent sound;
    private float newVolume;

    /**
     * Source and pitch are dropped in this stub, while Forge's event keeps them, with getters and
     * a settable new pitch.
     */
    public PlayLevelSoundEvent(Level level, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.level = level;
        this.sound = sound;
        this.newVolume = volume;
    }

    public Level getLevel() {
        return level;
    }

    public SoundEvent getSound() {
        return sound;
    }

    public float getNewVolume() {
        return newVolume;
    }

    public void setNewVolume(float volume) {
        this.newVolume = volume;
    }

    public static class AtPosition extends PlayLevelSoundEvent {
        private final Vec3 position;

        public AtPosition(Level level, Vec3 position, SoundEvent sound, SoundSource source, float volume, float pitch) {
            super(level, sound, source, volume, pitch);
            this.position = position;
        }

        public Vec3 getPosition() {
            return position;
        }
    }
}
