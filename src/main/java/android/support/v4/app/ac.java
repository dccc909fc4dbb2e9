package android.support.v4.app;

import com.google.android.gms.ads.c.c.q;

/**
 * Listener slot type of the ads overlay and of the sprite animator.
 */
public interface ac {
    q V();
}
