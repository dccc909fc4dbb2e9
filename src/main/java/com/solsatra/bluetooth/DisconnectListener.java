package com.solsatra.bluetooth;

/**
 * Default onDisconnected does nothing; subclasses override it to react.
 */
public abstract class DisconnectListener {
    
    // This method will be called when disconnection happens.
    public void onDisconnected () {
        
    }
}
