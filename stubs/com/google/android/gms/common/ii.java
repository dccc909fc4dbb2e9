// Stand-in for the ads SDK's protocol buffer message base with extensions, which this project does not have.
package com.google.android.gms.common;

public abstract class ii<M extends ii<M>> extends im {
}
