package io.vsim.card.types;

/**
 * Three-valued file structure, numbered from 1: FIRST transparent, SECOND linear fixed, THIRD
 * cyclic (FileNode.structure).
 */
public final class ValueTriple {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
}
