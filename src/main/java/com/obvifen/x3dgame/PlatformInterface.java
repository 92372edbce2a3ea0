/*
 * One named callback; the manager returns its string to the caller.
 */
package com.obvifen.x3dgame;

/**
 * A platform function that the game's script reaches by name through PlatformInterfaceManager.
 */
public interface PlatformInterface {
    String PlatformFunc(String param, String customId);
}
