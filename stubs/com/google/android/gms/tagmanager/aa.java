// Stand-in for the tag manager's container holder, which this project does not have.
package com.google.android.gms.tagmanager;

public interface aa {
    void p(String name);
}
