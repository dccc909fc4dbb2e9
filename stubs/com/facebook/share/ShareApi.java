// STAND-IN for the Facebook SDK (an outside sign-in and sharing service that can't be had here):
// only the members the game calls. Nobody is ever signed in: a login is refused, no dialog shows.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

/**
 * Posts without a dialog. Posting needs a signed-in user, and no one is signed in here.
 */
public final class ShareApi {
    private final ShareLinkContent content;

    public ShareApi(ShareLinkContent content) {
        this.content = content;
    }

    public boolean canShare() {
        return false;
    }

    public void share(FacebookCallback callback) {
        if (callback != null) {
            callback.onError(new FacebookException("not signed in"));
        }
    }
}
