package app.apdu;

import io.vsim.card.CardException;
import io.vsim.profile.Profile;

public interface CardFactory {
    /**
     * Builds a card from a profile; failures surface as CardException.
     */
    SimCard createCard(Profile profile) throws CardException;
}
