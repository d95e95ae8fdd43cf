// Stand-in for Minecraft's AABB.
package net.minecraft.world.phys;

public class AABB {
    public final Vec3 min;
    public final Vec3 max;

    public AABB(Vec3 a, Vec3 b) {
        this.min = new Vec3(Math.min(a.f_82479_, b.f_82479_), Math.min(a.f_82480_, b.f_82480_), Math.min(a.f_82481_, b.f_82481_));
        this.max = new Vec3(Math.max(a.f_82479_, b.f_82479_), Math.max(a.f_82480_, b.f_82480_), Math.max(a.f_82481_, b.f_82481_));
    }

    public AABB m_82400_(double amount) {
        return new AABB(min.m_82546_(new Vec3(amount, amount, amount)), max.m_82549_(new Vec3(amount, amount, amount)));
    }

    /**
     * Boxes that only touch count as intersecting here, unlike Minecraft, whose test uses strict
     * inequalities.
     */
    public boolean intersects(AABB other) {
        return min.f_82479_ <= other.max.f_82479_ && max.f_82479_ >= other.min.f_82479_
                && min.f_82480_ <= other.max.f_82480_ && max.f_82480_ >= other.min.f_82480_
                && min.f_82481_ <= other.max.f_82481_ && max.f_82481_ >= other.min.f_82481_;
    }
}
