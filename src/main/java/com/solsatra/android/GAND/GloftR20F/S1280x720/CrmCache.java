package com.solsatra.android.GAND.GloftR20F.S1280x720;

/** Made by CrmController as it starts; it holds nothing the game reads yet. */
final class CrmCache
{
    CrmCache()
    {
    }
}
