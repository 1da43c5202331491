package masterfile;

import app.card.file.FileNode;
import app.card.files4.IccidRegistry;
import app.card.files4.RecordRegistry;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;

/**
 * The master file 3F00, root of the card's file tree, holding EF DIR and EF ICCID. Applications
 * are reached by their AID, not as its children.
 */
public final class MasterFile extends FileNode {

    public MasterFile() {
        fileId = 0x3f00;
        fileType = ValueQuad.FIRST;
        lifeCycle = ValuePair.SECOND;
        proprietaryInfo = OctetString.fromHex("2F06 01");
        children.add(RecordRegistry.create(this));
        children.add(IccidRegistry.create(this));
    }

    public static MasterFile getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Built when the class initializes.
     */
    public static MasterFile instance = new MasterFile();
}
