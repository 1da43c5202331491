/*
 * Declares the abstract handler contract: each subclass processes one command APDU against the
 * card context and returns a response trailer.
 */
package app.card.file;

import app.sim.apdu.ApduProcessor;
import context.CardContext;
import io.vsim.card.apdu.ApduException;
import proactive.CommandApdu;
import proactive.ResponseTrailer;

public abstract class CommandHandler {
    public abstract ResponseTrailer process(CommandApdu command, CardContext context, ApduProcessor parent) throws ApduException;
}
