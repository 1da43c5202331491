package seapi;

import io.vsim.secureelement.RkbBackend;
import io.vsim.secureelement.TeeBackend;

/**
 * Gives access to the RKB and TEE backends of the secure element API.
 */
public interface SeBackendProvider {
  RkbBackend getRkbBackend();

  TeeBackend getTeeBackend();
}
