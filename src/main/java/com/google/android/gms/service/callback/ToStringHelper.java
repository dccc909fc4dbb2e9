/*
 * Builds strings like Foo{x=1, y=null} from the owner's simple class name and the name=value pairs
 * in the order they were added, with ", " only between pairs. add returns this, so calls can be
 * chained, and with no pairs the result is Foo{}.
 */
package com.google.android.gms.service.callback;

import java.util.ArrayList;
import java.util.List;

public final class ToStringHelper {

    private final Object owner;
    private final List<String> fields;

    private ToStringHelper( Object owner ) {
        this.owner = android.support.a.a_2.f(owner);
        fields = new ArrayList<String>();
    }

    /**
     * The byte argument is never read; this constructor only calls the private one.
     */
    public ToStringHelper( Object owner, byte ignored ) {
        this( owner );
    }

    public final ToStringHelper add(String name, Object val) {
        fields.add((String) android.support.a.a_2.f((Object) name) + "=" + val);
        return this;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder(100).append(this.owner.getClass().getSimpleName()).append('{');
        int size = this.fields.size();
        for (int i2 = 0; i2 < size; i2++) {
            builder.append(this.fields.get(i2));
            if (i2 < size - 1) {
                builder.append(", ");
            }
        }
        return builder.append('}').toString();
    }
}
