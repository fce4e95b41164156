/*
 * Immutable per-player record of takedown state, remaining ticks, restrained flag and lock
 * position, with a codec so it can be saved and loaded.
 */
package pellarix.takedownprotocol.gameplay.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record StateAttachment(
        PlayerState state,
        int ticksLeft,
        boolean isRestrained,
        double lockX,
        double lockY,
        double lockZ
) {
    public static final Codec<StateAttachment> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.xmap(id -> PlayerState.values()[id], Enum::ordinal).fieldOf("state").forGetter(StateAttachment::state),
                    Codec.INT.fieldOf("ticksLeft").forGetter(StateAttachment::ticksLeft),
                    Codec.BOOL.fieldOf("isRestrained").forGetter(StateAttachment::isRestrained),
                    // Сохранение точных координат игрока
                    Codec.DOUBLE.fieldOf("lockX").forGetter(StateAttachment::lockX),
                    Codec.DOUBLE.fieldOf("lockY").forGetter(StateAttachment::lockY),
                    Codec.DOUBLE.fieldOf("lockZ").forGetter(StateAttachment::lockZ)
            ).apply(instance, StateAttachment::new)
    );
}
