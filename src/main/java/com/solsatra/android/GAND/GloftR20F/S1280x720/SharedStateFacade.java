/*
 * Static entry points over one SoundBank, which is created when the class loads. Each method
 * forwards to that bank, so every caller shares the same open pack, stream and pack id.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SharedStateFacade
{
    /**
     * Assigned only in the static block, so the same instance backs every call.
     */
    private static SoundBank state;
    
    static {
        SharedStateFacade.state = new SoundBank();
    }
    
    /**
     * Opens the pack with the given id on the shared bank; it does not write a log line.
     */
    public static void log(final String s) {
        SharedStateFacade.state.openPack(s);
    }
    
    public static final byte[] getBytes(final int n) {
        return SharedStateFacade.state.readBytes(n);
    }
    
    public static final void reset() {
        SharedStateFacade.state.close();
    }
    
    public static void setArgs(final String[] array) {
        SharedStateFacade.state.setPackIds(array);
    }
    
    public static Object getObject(final int n) {
        return SharedStateFacade.state.readObject(n);
    }
    
    public static int getIntValue(final int n) {
        return SharedStateFacade.state.getResourceSize(n);
    }
    
    public static int getIntSetting(final int n) {
        return SharedStateFacade.state.seekResource(n);
    }
    
    public static final String getName() {
        return SharedStateFacade.state.packId;
    }
    
    public static EndianDataInputStream getStateHandle() {
        return SharedStateFacade.state.stream;
    }
}
