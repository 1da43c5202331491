/*
 * Fills two card registries from profile data. registerMenuItems writes application template
 * records to RecordRegistry, and setIccid stores a padded, nibble-swapped ICCID in IccidRegistry.
 * The two static methods do not depend on each other.
 */
package app.sim.apdu;

import com.google.common.base.Preconditions;

import io.vsim.profile.Profile;

import java.util.ArrayList;
import java.util.List;

import esim.encoding.OctetString;
import esim.encoding.TlvElement;
import esim.encoding.StringOctets;
import app.card.files.CommandRegistry;
import app.card.files2.FileRegistry;
import app.card.files3.PreferencesRegistry;
import app.card.files4.RecordRegistry;
import app.card.files4.IccidRegistry;

/**
 * Builds the application template records of a profile and stores the ICCID.
 */
public final class ProfileSetup {
    public static final ProfileSetup INSTANCE = new ProfileSetup();

    public static ProfileSetup getInstance() {
        return INSTANCE;
    }

    /**
     * Each enabled feature adds one template (tag 0x61) holding the DF name from its registry
     * under 0x4F and the same label under 0x50, in the order location, account, preferences. With
     * none enabled, an empty array is set.
     */
    public static void registerMenuItems(Profile profile) {
        List<OctetString> commands = new ArrayList<>();
        if (profile.hasLocation()) {
            commands.add(TlvElement.ofChildren(0x61,
                    TlvElement.ofValue(0x4f, FileRegistry.getInstance().dfName),
                    TlvElement.ofValue(0x50,
                            StringOctets.encodeString("Nimbus"))).encode());
        }
        if (profile.hasAccount()) {
            commands.add(TlvElement.ofChildren(0x61,
                    TlvElement.ofValue(0x4F, CommandRegistry.getInstance().dfName),
                    TlvElement.ofValue(0x50,
                            StringOctets.encodeString("Nimbus"))).encode());
        }
        if (profile.hasPreferences()) {
            commands.add(TlvElement.ofChildren(0x61,
                    TlvElement.ofValue(0x4F, PreferencesRegistry.getInstance().dfName),
                    TlvElement.ofValue(0x50,
                            StringOctets.encodeString("Nimbus"))).encode());
        }
        RecordRegistry.getInstance().setRecords(commands.toArray(new OctetString[commands.size()]));
    }

    public static void setIccid(String iccid) {
        // Allows at most 20 hex digits (10 bytes); a null iccid throws NullPointerException on
        // length().
        Preconditions.checkArgument(iccid.length() <= 10 * 2);
        while (iccid.length() < 10 * 2) {
            iccid += "F";
        }
        // For example "8912" gains sixteen F, and after the swap it reads "9821" followed by
        // sixteen F.
        IccidRegistry.getInstance().setValue(OctetString.fromHex(iccid).swapNibbles()); // padded with F, stored nibble-swapped
    }
}
