package com.solsatra.gllib.federation;

/**
 * A queued federation request, as the dispatcher's pending list holds it.
 */
public interface RequestExecutor
{
}
