/*
 * Immutable: the constructor sets the one field, and getValue and value both return it.
 */
package com.example.app.base.config.values;

/** One entry of the config's error list: the message shown for an error code. */
public final class ConfigValue {
    private final String value;

    public ConfigValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String value() {
        return value;
    }
}
