package com.solsatra.core.bridge;

/**
 * Base class of {@link SdkBridge}.
 */
public class ClientBase {
    /**
     * Takes no arguments and holds no state, so subclasses need no setup here.
     */
    public ClientBase() {
    }
}
