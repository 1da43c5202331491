package app.profile;

import android.content.Context;

import app.card.file.FileNode;
import app.card.files3.PreferencesRegistry;

import esim.encoding.OctetString;

import io.vsim.profile.Profile;
import io.vsim.profile.ProfileEntry;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

/**
 * Fills the preferences application from the profile: each preference entry whose key is a
 * two-byte file id becomes a transparent file with the entry's value as its data.
 */
public final class ProfileFactory {
    public static final ProfileFactory INSTANCE = new ProfileFactory();

    public static ProfileFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the preferences application, with the files of an earlier profile replaced.
     */
    public FileNode createProfiles(Context context, Profile profile) {
        final PreferencesRegistry registry = PreferencesRegistry.getInstance();
        registry.children.clear();
        if (profile.hasPreferences()) {
            for (ProfileEntry entry : profile.getPreferences().getEntriesList()) {
                OctetString key = OctetString.fromByteString(entry.getKey());
                if (key.length() != 2) {
                    continue;
                }
                FileNode file = new FileNode() {};
                file.fileId = key.toShort();
                file.fileType = ValueQuad.FOURTH;
                file.lifeCycle = ValuePair.SECOND;
                file.structure = ValueTriple.FIRST;
                file.proprietaryInfo = OctetString.fromHex("6F06 01");
                file.parent = registry;
                file.setData(OctetString.fromByteString(entry.getValue()));
                registry.children.add(file);
            }
        }
        return registry;
    }
}
