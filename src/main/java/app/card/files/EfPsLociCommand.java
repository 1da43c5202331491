/*
 * Describes the child file node with id 0x6f35, starting with one 00 byte as data; create builds
 * it for a parent and stores it in instance, overwriting any earlier node held there.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfPsLociCommand extends FileNode {

    public static EfPsLociCommand instance;

    public EfPsLociCommand(FileNode parent) {
        fileId = 0x6f35;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("00");
    }

    public static EfPsLociCommand create(FileNode parent) {
        instance = new EfPsLociCommand(parent);
        return instance;
    }
}
