package app.sim.handler;

import proactive.CommandApdu;

/**
 * A listener of CatHandler. Each method returns true when it consumed the command, which stops
 * the command from reaching later listeners.
 */
public interface CommandHandler {
    /**
     * Gets the TERMINAL RESPONSE to a proactive command.
     */
    boolean handleProactiveCommand(CommandApdu command);

    /**
     * Gets an ENVELOPE, such as an event download.
     */
    boolean handleEventDownload(CommandApdu command);
}
