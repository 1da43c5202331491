/*
 * Handles the CAT proactive command PROVIDE LOCAL INFORMATION: it parses the command's TLV data,
 * reads the qualifier from the command details, maps it to the tag of the TLV that holds the
 * requested value, and passes that value to ProfileFileCache. The constructor registers the
 * handler with CatHandler as a listener. enableQualifier asks CatHandler to issue the command, but
 * only for a qualifier this handler can map. Event downloads are never claimed.
 */
package cat;

import android.util.Pair;

import app.apdu.ProfileFileCache;
import app.sim.apdu.CatHandler;

import esim.encoding.OctetString;
import esim.encoding.TlvRecord;

import io.vsim.card.uicc.cat.CatTag;
import io.vsim.card.uicc.cat.CommandQualifier;
import io.vsim.card.uicc.cat.TypeOfCommand;

import java.util.ArrayList;
import java.util.List;

import app.sim.handler.CommandHandler;
import proactive.CommandApdu;

public class ProvideLocalInfoHandler implements CommandHandler {

    public List<Pair<CommandQualifier, Byte>> pendingQualifiers;

    public ProvideLocalInfoHandler(CatHandler catHost) {
        CatHandler.addListener(this);
        pendingQualifiers = new ArrayList<>();
    }

    @Override
    public boolean handleProactiveCommand(CommandApdu commandApdu) {
        List<TlvRecord> records = TlvRecord.parseList(commandApdu.data, 0);
        OctetString commandDetailsOctetString =
                TlvRecord.findValue(records, (byte) CatTag.COMMAND_DETAILS_TAG.val(), (byte) 0x01);
        if (null == commandDetailsOctetString || commandDetailsOctetString.isEmpty()) {
            return false;
        }
    	// getByte(1) of the command details is compared with the type-of-command code, and
    	// getByte(2) is read as the qualifier. Any other command type returns false, which reports
    	// the command as not handled.
    	if(commandDetailsOctetString.getByte(1) != TypeOfCommand.PROVIDE_LOCAL_INFORMATION.val()) {
    		return false;
    	}
        CommandQualifier commandQualifier = toCommandQualifier(commandDetailsOctetString.getByte(2));

        Byte tag = toCatTag(commandQualifier);

        // Only the access-technology and network-measurement qualifiers map to a tag. Any other
        // qualifier returns false here.
        if (null == tag) {
            return false;
        }
        // The value is null when the command carries no TLV with that tag, and sendLocalInfo
        // passes it on unchanged.
        OctetString octetString = TlvRecord.findValue(records, tag, (byte) 0x01);
        sendLocalInfo(tag, octetString);
        return true;
    }

    @Override
    public boolean handleEventDownload(CommandApdu commandApdu) {
        return false;
    }

    /**
     * Returns null for a null qualifier and for every qualifier other than the two supported ones.
     */
    public final Byte toCatTag(CommandQualifier commandQualifier) {
        if (null == commandQualifier) {
            return null;
        }
        Byte tag;
        switch (commandQualifier) {
            case PROVIDE_LOCAL_INFORMATION_ACC_TEC:
                tag = (byte) CatTag.ACCESS_TECHNOLOGY_TAG.val();
                break;
            case PROVIDE_LOCAL_INFORMATION_NET_MEASUREMENT:
                tag = (byte) CatTag.NETWORK_MEASUREMENT_TAG.val();
                break;
            default:
                tag = null;
                break;
        }
        return tag;
    }

    /**
     * Compares the raw byte with each supported qualifier's code. An unknown code yields null, and
     * toCatTag then also maps it to null.
     */
    public final CommandQualifier toCommandQualifier(byte code) {
        CommandQualifier commandQualifier;
        if (code == CommandQualifier.PROVIDE_LOCAL_INFORMATION_ACC_TEC.val()) {
            commandQualifier = CommandQualifier.PROVIDE_LOCAL_INFORMATION_ACC_TEC;
        } else if (code == CommandQualifier.PROVIDE_LOCAL_INFORMATION_NET_MEASUREMENT.val()) {
            commandQualifier = CommandQualifier.PROVIDE_LOCAL_INFORMATION_NET_MEASUREMENT;
        } else {
            commandQualifier = null;
        }
        return commandQualifier;
    }

    /**
     * An access-technology value is stored through setPinFile and a network-measurement value
     * through setAdminFile. Any other tag is ignored.
     */
    public final void sendLocalInfo(byte tag, OctetString octetString) {
        if (tag == (byte) CatTag.ACCESS_TECHNOLOGY_TAG.val()) {
            ProfileFileCache.setPinFile(octetString);
        } else if (tag == (byte) CatTag.NETWORK_MEASUREMENT_TAG.val()) {
            ProfileFileCache.setAdminFile(octetString);
        }
    }

    /**
     * Returns false without calling CatHandler for a null or unsupported qualifier, so the command
     * is only requested when its reply can be mapped.
     */
    public boolean enableQualifier(CommandQualifier commandQualifier) {
        Byte tag = toCatTag(commandQualifier);
        if (null == tag) {
            return false;
        } else {
            CatHandler.provideLocalInformation(commandQualifier);
            return true;
        }
    }
}
