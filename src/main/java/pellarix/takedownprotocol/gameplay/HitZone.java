package pellarix.takedownprotocol.gameplay;

/**
 * Defines the directional zones for hit detection.
 */
public enum HitZone {
    /**
     * A separate type from HitDirectionSystem.HitZone, which adds NONE. Values of the two can't be
     * used in place of each other.
     */
    FRONT,   // Frontal vision zone
    SIDE,    // Lateral zones
    BACK     // Rear zone
}
