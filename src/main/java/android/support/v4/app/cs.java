package android.support.v4.app;

/**
 * Marker type of the ad video underlay.
 */
public interface cs {
}
