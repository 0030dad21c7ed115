/*
 * Combines the gait state from the motion detector with a vertical speed class into one movement
 * type, using a separate switch for each motion state.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Maps a detected motion state and speed type to a movement type.
 */
public class MotionTypeResolver {
    public static MovementType toMotionType(MotionDetector.MotionState motionState, SpeedState speedType) {
        // Stays UNKNOWN when the motion state matches none of the four branches.
        MovementType type = MovementType.UNKNOWN;

        // A null motionState throws NullPointerException from equals here, and a null speedType
        // throws when the switch reads it.
        if (motionState.equals(MotionDetector.MotionState.STANDING)) {
            switch (speedType) {
                case ESCALATOR_SPEED:
                    type = MovementType.ESCALATOR;
                    break;
                case ELEVATOR_SPEED:
                    type = MovementType.ELEVATOR;
                    break;
                default:
                    type = MovementType.STANDING;
                    break;
            }
        } else if (motionState.equals(MotionDetector.MotionState.WALKING)) {
            switch (speedType) {
                case ESCALATOR_SPEED:
                    // Walking at escalator speed is read as taking stairs, while standing at that
                    // speed is read as riding the escalator.
                    type = MovementType.STAIR;
                    break;
                case ELEVATOR_SPEED:
                    type = MovementType.ELEVATOR;
                    break;
                default:
                    type = MovementType.WALKING;
                    break;
            }
        } else if (motionState.equals(MotionDetector.MotionState.RUNNING)) {
            // When running, both vertical speed classes map to STAIR and only NONE gives RUNNING.
            // Any other speed type falls back to WALKING.
            switch (speedType) {
                case ESCALATOR_SPEED:
                    type = MovementType.STAIR;
                    break;
                case ELEVATOR_SPEED:
                    type = MovementType.STAIR;
                    break;
                case NONE:
                    type = MovementType.RUNNING;
                    break;
                default:
                    type = MovementType.WALKING;
                    break;
            }
        } else if (motionState.equals(MotionDetector.MotionState.UNKNOWN)) {
            switch (speedType) {
                case ESCALATOR_SPEED:
                    type = MovementType.ESCALATOR;
                    break;
                case ELEVATOR_SPEED:
                    type = MovementType.ELEVATOR;
                    break;
                default:
                    type = MovementType.UNKNOWN;
                    break;
            }
        }

        return type;
    }
}
