/*
 * Describes the child file node with id 0x6f06, the first child the registry adds, which holds its
 * content as records; create builds it and keeps it in instance.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfPathCommand extends FileNode {

    public static EfPathCommand instance;

    public EfPathCommand(FileNode parent) {
        fileId = 0x6f06;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.SECOND;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        // A single five-byte record, so the records array has length one.
        records = new OctetString[] {
                OctetString.fromHex("80 01 1B 90 00")
        };
    }

    public static EfPathCommand create(FileNode parent) {
        instance = new EfPathCommand(parent);
        return instance;
    }
}
