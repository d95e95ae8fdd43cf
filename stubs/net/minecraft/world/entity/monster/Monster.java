// Stand-in for Minecraft's Monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Monster extends LivingEntity {
    public boolean persistenceRequired;

    public Monster(Level level) {
        super(level);
    }

    public void m_21530_() {
        persistenceRequired = true;
    }
}
