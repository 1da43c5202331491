/*
 * Describes the child file node with id 0x6f32, whose starting data is the two bytes 80 62; create
 * builds it and stores it in instance.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfEccCommand extends FileNode {

    public static EfEccCommand instance;

    public EfEccCommand(FileNode parent) {
        fileId = 0x6f32;
        // Sets mode to 2; the order of assignments in this constructor does not matter because
        // each one writes a different field.
        mode = 2;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("80 62");
    }

    public static EfEccCommand create(FileNode parent) {
        instance = new EfEccCommand(parent);
        return instance;
    }
}
