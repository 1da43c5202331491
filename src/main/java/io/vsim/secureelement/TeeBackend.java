/*
 * Bundles the TEE key store and authenticator, each built once by its factory in the constructor.
 * Unlike the RKB backend, the two share no object; both reach the same TeeController from the
 * holder.
 */
package io.vsim.secureelement;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

/**
 * A TEE backend that holds a keystore and an authenticator implementation.
 */
public class TeeBackend {
  public Optional<? extends seapi.KeyEncryptor> keyStore;
  public Optional<? extends seapi.SeAuthenticator> auth;

  @Inject
  public TeeBackend(TeeKeyStoreImpl.TeeKeyStoreFactory keyStoreFactory,
                    TeeAuthImpl.TeeAuthFactory authFactory) {
    keyStore = Optional.of(keyStoreFactory.create());
    auth = Optional.of(authFactory.create());
  }

  public seapi.SeAuthenticator getAuth() {
    // checkArgument throws IllegalArgumentException if a public field has been set to an absent
    // Optional.
    Preconditions.checkArgument(auth.isPresent());
    return auth.get();
  }

  public seapi.KeyEncryptor getKeyStore() {
    Preconditions.checkArgument(keyStore.isPresent());
    return keyStore.get();
  }

  public interface TeeBackendFactory {
    TeeBackend create();
  }
}
