/*
 * Describes the child file node with id 0x6f27, whose initial data is seven zero bytes; create
 * builds it under the given parent and records the result in the static instance field.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfPlmnCommand extends FileNode {

    public static EfPlmnCommand instance;

    public EfPlmnCommand(FileNode parent) {
        fileId = 0x6f27;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("00 00 00 00 00 00 00");
    }

    public static EfPlmnCommand create(FileNode parent) {
        instance = new EfPlmnCommand(parent);
        return instance;
    }
}
