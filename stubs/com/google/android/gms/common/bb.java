// Stand-in for the ads SDK's handler interface for gmsg messages from the ad web view, which this project does not have.
package com.google.android.gms.common;

import java.util.Map;

public interface bb {
    void a(ff adWebView, Map<String, String> params);
}
