// Stand-in for Realm: case sensitivity of string conditions in queries.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
