/*
 * Builds one directory node of the card file tree and fills it with its child file nodes. The
 * constructor sets the directory's own name, type, lifecycle, proprietary info and owner. It then
 * calls each child class's create with this node as parent and appends the result to children. The
 * class keeps one registry in the static instance field, built when the class is initialized, and
 * getInstance hands that object out.
 */
package app.card.files;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import files.*;

import io.vsim.card.owner.FileOwner;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;

public final class CommandRegistry extends FileNode {

    public CommandRegistry() {
        dfName = OctetString.fromHex("A0 00 00 03 43 10 02 FF 86 FF FF 89 FF FF FF FF");
        fileType = ValueQuad.THIRD;
        lifeCycle = ValuePair.SECOND;
        proprietaryInfo = OctetString.fromHex("2F06 01");
        owner = new FileOwner();

        // Children are appended in this order, so any walk over the children list sees them in
        // this sequence. For the child classes whose code appears alongside, create also stores
        // the new node in that class's static instance field, so building another registry
        // repoints those fields to the newer tree.
        children.add(EfPathCommand.create(this));

        children.add(EfOplmnCommand.create(this));
        children.add(CardFileLima.create(this));
        children.add(CardFileNovember.create(this));
        children.add(CardFile6F56.create(this));
        children.add(EfImsiCommand.create(this));
        children.add(EfHplmnCommand.create(this));
        children.add(EfPlmnCommand.create(this));
        children.add(EfPnnCommand.create(this));
        children.add(NetworkTask.create(this));
        children.add(RealNameNavigator.create(this));
        children.add(EfKcCommand.create(this));
        children.add(CardFile6F75.create(this));
        children.add(CardFile6F4E.create(this));
        children.add(CardFile6F4A.create(this));
        children.add(EfPbrCommand.create(this));
        children.add(EfAidCommand.create(this));
        children.add(EfEccCommand.create(this));
        children.add(CardFile6F41.create(this));
        children.add(EfAdCommand.create(this));
        children.add(EfPsLociCommand.create(this));
        children.add(EfFplmnCommand.create(this));
        children.add(CardFile6F3A.create(this));
        children.add(CardFile6F2A.create(this));
        children.add(CardFile6F45.create(this));
        children.add(CardFile6F46.create(this));
        children.add(CardFile6F57.create(this));
        children.add(EfAidSelectCommand.create(this));
        children.add(CardFile6F4C.create(this));
        children.add(CardFile6F48.create(this));
        children.add(CardFile6F44.create(this));
        children.add(EfCbmiCommand.create(this));
        children.add(CardFile6F50.create(this));
        children.add(AccountPrefs.create(this));
        children.add(CardFile6F22.create(this));
        children.add(EfDirCommand.create(this));
        children.add(CardFile6F33.create(this));
        children.add(EfKeysCommand.create(this));
        children.add(CardFile6F2D.create(this));
        children.add(EfAccCommand.create(this));
        children.add(CardFile6F24.create(this));
        children.add(CardFile6F5A.create(this));
        children.add(CardFile6F37.create(this));
        children.add(CardFile6F38.create(this));
        children.add(EfSpnCommand.create(this));
        children.add(CardFile6F23.create(this));
        children.add(CardFile6F2E.create(this));
        children.add(EfLociCommand.create(this));
    }

    /**
     * Throws IllegalStateException through Guava's checkState if instance has been set to null;
     * otherwise returns the eagerly built registry.
     */
    public static CommandRegistry getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Assigned during class initialization, which runs the constructor and with it every child
     * create call on first use of the class.
     */
    public static CommandRegistry instance = new CommandRegistry();
}
