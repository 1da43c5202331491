/*
 * Describes the child file node with id 0x6f25, whose initial data is two zero bytes; create
 * builds it under the given parent and saves it in instance, replacing any node stored by an
 * earlier call.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfImsiCommand extends FileNode {

    public static EfImsiCommand instance;

    public EfImsiCommand(FileNode parent) {
        fileId = 0x6f25;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("00 00");
    }

    public static EfImsiCommand create(FileNode parent) {
        instance = new EfImsiCommand(parent);
        return instance;
    }
}
