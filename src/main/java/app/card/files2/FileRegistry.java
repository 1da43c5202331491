package app.card.files2;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import io.vsim.card.owner.FileOwner;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;

/**
 * Application DF of the location profile (USIM). Its files are written by ProfileFileBuilder.
 */
public final class FileRegistry extends FileNode {

    public FileRegistry() {
        dfName = OctetString.fromHex("A0 00 00 00 87 10 02 FF 86 FF FF 89 FF FF FF FF");
        fileType = ValueQuad.THIRD;
        lifeCycle = ValuePair.SECOND;
        proprietaryInfo = OctetString.fromHex("2F06 01");
        owner = new FileOwner();
        children.add(KeyFileRecord.create(this));
        children.add(PinFileRecord.create(this));
        children.add(BinaryFileRecord.create(this));
        children.add(SecureFileRecord.create(this));
        children.add(OptionFileRecord.create(this));
        children.add(XorFileRecord.create(this));
        children.add(CounterFileRecord.create(this));
        children.add(LinkFileRecord.create(this));

    }

    public static FileRegistry getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Built when the class initializes.
     */
    public static FileRegistry instance = new FileRegistry();
}
