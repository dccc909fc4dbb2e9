/*
 * Posted by fm.FM() to run the platform WebView destroy later.
 */
package com.google.android.gms.common;

final class fn implements Runnable
{
    private fm bJj;

    fn(fm webView)
    {
        bJj = webView;
    }

    @Override
    public final void run()
    {
        fm.access$2300(bJj);
    }
}
