/*
 * Holds a realm, a name and a secret, and fills any null constructor argument with a default: the
 * realm becomes "anonymous", and the name and secret come from calls on a_2. toString joins realm
 * and name with a colon and caches the result. The name and realm setters clear that cache;
 * setSecret leaves it alone, since the secret is not part of the string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Credential {
    private String name;
    private String realm;
    private String cachedString;
    String secret;

    public Credential() {
        this(null, null, null);
    }

    public Credential(String realm, String name, String secret) {
        if (realm == null) {
            setRealm("anonymous");
        } else {
            setRealm(realm);
        }
        if (name == null) {
            setName(android.support.a.a_2.g());
        } else {
            setName(name);
        }
        // This runs after the name is set, so a null secret is computed from the final name,
        // whether that name was given or defaulted.
        if (secret == null) {
            this.secret = android.support.a.a_2.e(this.name);
        } else {
            this.secret = secret;
        }
    }

    public final Credential setName(String name) {
        this.name = name;
        cachedString = null;
        return this;
    }

    public final String getName() {
        return name;
    }

    public final Credential setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public final String getSecret() {
        return secret;
    }

    public final Credential setRealm(String realm) {
        this.realm = realm;
        cachedString = null;
        return this;
    }

    public final String getRealm() {
        return realm;
    }

    @Override
    public final String toString() {
        // For example, realm "anonymous" and name "bob" give "anonymous:bob", and a null field
        // prints as "null".
        if (cachedString == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(realm);
            builder.append(":");
            builder.append(name);
            cachedString = builder.toString();
        }
        return cachedString;
    }
}
