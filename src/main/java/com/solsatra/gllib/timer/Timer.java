package com.solsatra.gllib.timer;

/**
 * A timer the dispatcher keeps beside each queued request.
 */
public interface Timer
{
}
