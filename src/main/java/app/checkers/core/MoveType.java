/*
 * Kind of step: Move.notation writes SimpleMove "from-to", BeatMove "from:to".
 */
package app.checkers.core;

public enum MoveType {
    SimpleMove, BeatMove
}
