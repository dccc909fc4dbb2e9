package com.solsatra.gllib.particles;

/**
 * A change of a particle's speed over its life. A particle (S1280x720.Camera) keeps a list of
 * them and walks it on each update.
 */
public class SpeedModifier
{
}
