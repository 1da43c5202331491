/*
 * Serves as the single injected holder of both backends. The constructor builds one RKB backend
 * and one TEE backend at injection time, and each getter returns that same instance on every call.
 * The getters throw IllegalArgumentException only if a public field is later set to absent.
 */
package io.vsim.secureelement;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides the RKB and TEE backends of the secure element API.
 */
@Singleton
public class SeBackendProviderImpl implements seapi.SeBackendProvider {
  public Optional<RkbBackend> rkbBackend;
  public Optional<TeeBackend> teeBackend;

  @Inject
  public SeBackendProviderImpl(RkbBackend.RkbBackendFactory rkbBackendFactory,
                               TeeBackend.TeeBackendFactory teeBackendFactory) {
    rkbBackend = Optional.of(rkbBackendFactory.create());
    teeBackend = Optional.of(teeBackendFactory.create());
  }

  @Override
  public RkbBackend getRkbBackend() {
    Preconditions.checkArgument(rkbBackend.isPresent());
    return rkbBackend.get();
  }

  @Override
  public TeeBackend getTeeBackend() {
    Preconditions.checkArgument(teeBackend.isPresent());
    return teeBackend.get();
  }
}
