/*
 * Describes the child file node with id 0x6f21, which keeps its content as a records array instead
 * of a single data value; create builds it and saves it in instance.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfOplmnCommand extends FileNode {

    public static EfOplmnCommand instance;

    public EfOplmnCommand(FileNode parent) {
        fileId = 0x6f21;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        // In the files shown, nodes set to ValueTriple.SECOND or THIRD fill records while those
        // set to FIRST fill data, and this one uses THIRD.
        structure = ValueTriple.THIRD;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        // Ten records, each holding the two bytes 00 00, so every record has the same length;
        // adding or removing a line changes the record count.
        records = new OctetString[] {
                OctetString.fromHex("00 00"),
                OctetString.fromHex("00 00"),
                OctetString.fromHex("00 00"),
                OctetString.fromHex("00 00"),
                OctetString.fromHex("00 00"),
                OctetString.fromHex("00 00"),
                OctetString.fromHex("00 00"),
                OctetString.fromHex("00 00"),
                OctetString.fromHex("00 00"),
                OctetString.fromHex("00 00")
        };
    }

    public static EfOplmnCommand create(FileNode parent) {
        instance = new EfOplmnCommand(parent);
        return instance;
    }
}
