/*
 * Describes the child file node with id 0x6f4b, seeded with a fixed five-byte data value; create
 * builds it under a parent and records it in instance.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfDirCommand extends FileNode {

    public static EfDirCommand instance;

    public EfDirCommand(FileNode parent) {
        fileId = 0x6f4b;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        // The content is a constant, so every node built by create starts from the same bytes.
        data = OctetString.fromHex("F4 88 40 42 00");
    }

    public static EfDirCommand create(FileNode parent) {
        instance = new EfDirCommand(parent);
        return instance;
    }
}
