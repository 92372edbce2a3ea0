package com.obvifen.x3dgame;

/**
 * Flags that the game's script sets.
 */
public class PlatformInterfaceDelegation {
    /** Set by the script when it handles the exit itself; PlatformSdk then sends it exit_game. */
    public static boolean exit_flag = false;
}
