// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, by their ids.
package net.minecraft.sounds;

public enum SoundEvents {
    LEASH_KNOT_BREAK("entity.leash_knot.break"),
    LEASH_KNOT_PLACE("entity.leash_knot.place"),
    SPIDER_STEP("entity.spider.step"),
    WOOL_PLACE("block.wool.place"),
    CHAIN_PLACE("block.chain.place"),
    SHEEP_SHEAR("entity.sheep.shear");

    public final String id;

    SoundEvents(String id) {
        this.id = id;
    }
}
