package io.vsim.card.types;

/**
 * Two-valued file attribute, numbered from 1 (FileNode.lifeCycle).
 */
public final class ValuePair {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
}
