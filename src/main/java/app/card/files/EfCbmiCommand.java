/*
 * Describes the child file node with id 0x6f47, whose initial data is three bytes of FF; create
 * builds it and stores it in instance.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfCbmiCommand extends FileNode {

    public static EfCbmiCommand instance;

    public EfCbmiCommand(FileNode parent) {
        fileId = 0x6f47;
        // Sets mode to 9, making this one of the few nodes in this package that assign mode at
        // all.
        mode = 9;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("FF FF FF");
    }

    public static EfCbmiCommand create(FileNode parent) {
        instance = new EfCbmiCommand(parent);
        return instance;
    }
}
