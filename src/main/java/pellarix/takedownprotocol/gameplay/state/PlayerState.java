package pellarix.takedownprotocol.gameplay.state;

// Перечисления (Enums) идеально подходят для конечных автоматов (FSM).
public enum PlayerState {
    /**
     * The order of these constants is stored and sent over the network as ordinals, so keep it
     * fixed.
     */
    NORMAL,
    KNOCKED_OUT,
    RESTRAINED
}
