/*
 * Keeps logical channels keyed by number, all over one shared FileTree. create opens channel 0,
 * which starts at the tree root. getChannel returns only registered channels and rejects any other
 * number with CLA_LOGICAL_CHANNEL_UNSUPPORTED.
 */
package app.card.file;

import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;

import io.vsim.card.apdu.ApduException;
import proactive.StatusWord;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LogicalChannelManager {
    /**
     * The closed range 0 to 3 yields the four numbers 0, 1, 2, and 3.
     */
    public static final Set<Integer> CHANNEL_NUMBERS = ContiguousSet.create(
            Range.closed(0, 3), DiscreteDomain.integers());
    public final Map<Integer, LogicalChannel> channels = new HashMap<>();
    public final FileTree connection;

    public LogicalChannelManager(FileTree connection) {
        this.connection = connection;
    }

    public static LogicalChannelManager create(FileTree connection) {
        LogicalChannelManager logicalChannelManager = new LogicalChannelManager(connection);
        logicalChannelManager.openBasicChannel();
        return logicalChannelManager;
    }

    /**
     * Right after create only channel 0 is registered, so any other number throws here.
     */
    public final LogicalChannel getChannel(int number) throws ApduException {
        if (!channels.containsKey(number)) {
            throw new ApduException(StatusWord.CLA_LOGICAL_CHANNEL_UNSUPPORTED);
        }
        return channels.get(number);
    }

    /**
     * ApduException is checked, so it is wrapped in a RuntimeException, leaving create with no
     * throws clause.
     */
    public final void openBasicChannel() {
        try {
            channels.put(0, LogicalChannel.open(connection));
        } catch (ApduException e) {
            throw new RuntimeException("Adding basic channel should throw no exception", e);
        }
    }
}
