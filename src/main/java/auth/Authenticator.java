package auth;

import context.CardContext;
import io.vsim.profile.ProfileContainer;

/**
 * The network authentication of a card, made from the network part of its profile.
 */
public interface Authenticator extends CardContext {
    /**
     * Bound in SecurityModule; the card factory passes the profile's network part.
     */
    interface Factory {
        Authenticator create(ProfileContainer network);
    }
}
