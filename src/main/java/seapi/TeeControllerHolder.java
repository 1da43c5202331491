package seapi;

import com.google.common.base.Optional;

import callback.TeeEventCallback;

/**
 * Process-wide holder of the TEE controller. The controller stays absent until a TEE client is set,
 * so the callers fall back to their no-TEE paths on a device without one.
 */
public class TeeControllerHolder {
  private static final TeeControllerHolder INSTANCE = new TeeControllerHolder();

  /** No TEE client is bound on this host. */
  private volatile TeeController teeController;
  private volatile TeeEventCallback eventCallback;

  public static TeeControllerHolder getInstance() {
    return INSTANCE;
  }

  /**
   * Keeps the callback that receives the TEE's events.
   */
  public void init(TeeEventCallback callback) {
    this.eventCallback = callback;
  }

  public Optional<TeeController> getTeeController() {
    return Optional.fromNullable(teeController);
  }
}
