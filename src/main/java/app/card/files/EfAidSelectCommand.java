/*
 * Describes the child file node with id 0x6f43 and three zero bytes of initial data, built through
 * create, which also records it in instance.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfAidSelectCommand extends FileNode {

    public static EfAidSelectCommand instance;

    public EfAidSelectCommand(FileNode parent) {
        fileId = 0x6f43;
        // mode is set to 1 here, while most sibling file classes in this package leave it
        // untouched in their constructors.
        mode = 1;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("00 00 00");
    }

    public static EfAidSelectCommand create(FileNode parent) {
        instance = new EfAidSelectCommand(parent);
        return instance;
    }
}
