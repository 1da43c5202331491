/*
 * Describes the child file node with id 0x6f4d, whose data starts as the three bytes 02 FD F0;
 * create builds it under the given parent and stores it in instance.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfKeysCommand extends FileNode {

    public static EfKeysCommand instance;

    public EfKeysCommand(FileNode parent) {
        fileId = 0x6f4d;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("02 FD F0");
    }

    public static EfKeysCommand create(FileNode parent) {
        instance = new EfKeysCommand(parent);
        return instance;
    }
}
