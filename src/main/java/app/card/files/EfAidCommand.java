/*
 * Describes the child file node with id 0x6f31, whose initial data is five bytes, 04 followed by
 * four zeros; create builds it and records it in instance.
 */
package app.card.files;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfAidCommand extends FileNode {

    public static EfAidCommand instance;

    public EfAidCommand(FileNode parent) {
        fileId = 0x6f31;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("04 00 00 00 00");
    }

    /**
     * Fails with IllegalStateException until create has run at least once, then returns the node
     * from the latest create call.
     */
    public static EfAidCommand getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    public static EfAidCommand create(FileNode parent) {
        instance = new EfAidCommand(parent);
        return instance;
    }
}
