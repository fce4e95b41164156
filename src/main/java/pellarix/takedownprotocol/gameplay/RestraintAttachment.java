/*
 * Serializes the restrained flag as a plain boolean through a Codec mapped both ways.
 */
package pellarix.takedownprotocol.gameplay;

import com.mojang.serialization.Codec;

public record RestraintAttachment(boolean isRestrained) {

    public static final Codec<RestraintAttachment> CODEC = Codec.BOOL.xmap(
            RestraintAttachment::new,
            RestraintAttachment::isRestrained
    );
}
