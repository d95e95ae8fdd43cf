// Stand-in for Minecraft's Entity: position, motion, rotation and the flags the host sets; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public float f_19789_;
    public boolean f_19864_;
    public int f_19797_;
    public boolean onGround = true;
    public boolean sprinting;
    public boolean inWater;
    public boolean shiftKeyDown;
    public boolean passenger;
    public float yRot;
    public float xRot;
    protected final Level level;
    private UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float maxUpStep = 0.6F;
    private boolean removed;

    public Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void m_6021_(double x, double y, double z) {
        setPos(x, y, z);
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    /**
     * Fixed at 1.62 above the feet; Minecraft takes eye height from the entity's type and pose,
     * such as crouching.
     */
    public double m_20188_() {
        return position.f_82480_ + 1.62D;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    /**
     * Always 0.6 wide and 1.8 tall; Minecraft sizes the box from the entity's dimensions.
     */
    public AABB m_20191_() {
        return new AABB(position.m_82546_(new Vec3(0.3D, 0, 0.3D)), position.m_82549_(new Vec3(0.3D, 1.8D, 0.3D)));
    }

    public double m_20280_(Entity other) {
        return position.m_82546_(other.position).m_82556_();
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public Direction m_6350_() {
        return Direction.fromYRot(yRot);
    }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // Walks the look ray through the level's blocks and answers the first solid block, or a miss.
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) {
        Vec3 eye = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 look = m_20154_();
        BlockPos previous = BlockPos.m_274446_(eye);
        // Samples the ray every 0.05 blocks and ignores partialTicks and fluids; Minecraft traces
        // it exactly and includes fluids when asked.
        for (double travelled = 0.0D; travelled <= distance; travelled += 0.05D) {
            Vec3 point = eye.m_82549_(look.m_82490_(travelled));
            BlockPos pos = BlockPos.m_274446_(point);
            // Tests collision shapes, so blocks without one are passed through; Minecraft's pick
            // tests outline shapes.
            if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) {
                Direction face = Direction.UP;
                for (Direction direction : Direction.values()) {
                    if (pos.m_121945_(direction).equals(previous)) {
                        face = direction;
                    }
                }
                return new BlockHitResult(point, face, pos);
            }
            previous = pos;
        }
        return new HitResult(eye.m_82549_(look.m_82490_(distance)));
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public boolean m_20069_() {
        return inWater;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public boolean m_20159_() {
        return passenger;
    }

    public float m_274421_() {
        return maxUpStep;
    }

    public void m_274367_(float height) {
        maxUpStep = height;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public void m_146870_() {
        removed = true;
        level.entities.remove(this);
    }
}
