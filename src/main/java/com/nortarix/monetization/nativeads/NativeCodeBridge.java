package com.nortarix.monetization.nativeads;

/**
 * Asks the game's native side what only it knows: the level the player is on.
 */
public class NativeCodeBridge {
    /**
     * Implemented in the game's native library. That library must be loaded before the first call,
     * or the call throws UnsatisfiedLinkError.
     */
    public static native int getCurrentLevel();
}
