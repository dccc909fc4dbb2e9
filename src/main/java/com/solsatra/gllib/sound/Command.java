package com.solsatra.gllib.sound;

/**
 * A command waiting in a sound channel's queue (play, stop, pause, resume or fade); the game's
 * channel runs them one at a time on the sound thread.
 */
public interface Command
{
}
