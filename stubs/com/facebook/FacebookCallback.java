// STAND-IN for the Facebook SDK (an outside sign-in and sharing service that can't be had here):
// only the members the game calls. Nobody is ever signed in: a login is refused, no dialog shows.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
