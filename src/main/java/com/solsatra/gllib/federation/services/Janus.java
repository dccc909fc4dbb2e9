package com.solsatra.gllib.federation.services;

/**
 * The janus (authorization) service.
 */
public final class Janus
{
    /**
     * Told of each new access token the session receives.
     */
    public interface RegistedTokenListener
    {
    }
}
