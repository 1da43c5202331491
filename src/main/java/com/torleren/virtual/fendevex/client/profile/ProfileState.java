/*
 * Two profile states, each tied to an int code: 0 for DISABLED and 1 for ENABLED.
 */
package com.torleren.virtual.fendevex.client.profile;

public enum ProfileState {
    DISABLED(0),
    ENABLED(1);

    private int value;

    ProfileState(int value) {
        this.value = value;
    }

    /**
     * Builds a new array on every call, so callers may modify the result freely.
     */
    public static ProfileState[] getAll() {
        return new ProfileState[] {DISABLED, ENABLED};
    }

    /**
     * This overloads Object.equals rather than overriding it. It compares the stored code with a
     * raw int, so ENABLED.equals(1) is true.
     */
    public boolean equals(int value) {
        return this.value == value;
    }

    public int value() {
        return value;
    }
}
