/*
 * Describes the child file node with id 0x6f28, one of the nodes that holds records rather than
 * data; create builds it and saves it in instance.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfPnnCommand extends FileNode {

    public static EfPnnCommand instance;

    public EfPnnCommand(FileNode parent) {
        fileId = 0x6f28;
        // Sets mode to 12, the largest mode value assigned among the nodes shown.
        mode = 12;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.SECOND;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        // Five records of five zero bytes each, all the same length.
        records = new OctetString[] {
                OctetString.fromHex("00 00 00 00 00"),
                OctetString.fromHex("00 00 00 00 00"),
                OctetString.fromHex("00 00 00 00 00"),
                OctetString.fromHex("00 00 00 00 00"),
                OctetString.fromHex("00 00 00 00 00")
        };
    }

    public static EfPnnCommand create(FileNode parent) {
        instance = new EfPnnCommand(parent);
        return instance;
    }
}
