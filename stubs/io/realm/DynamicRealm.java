package io.realm;

/**
 * Stand-in for the Realm a migration works on (see Realm); it holds no schema.
 */
public class DynamicRealm {

    DynamicRealm() {
    }
}
