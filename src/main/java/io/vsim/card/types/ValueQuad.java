package io.vsim.card.types;

/**
 * Four-valued file type, numbered from 1: FIRST master file, SECOND dedicated file, THIRD
 * application DF, FOURTH elementary file (FileNode.fileType).
 */
public final class ValueQuad {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;
}
