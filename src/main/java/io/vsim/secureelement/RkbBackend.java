/*
 * Bundles the RKB key store and authenticator. A single KeyDatabase is created and passed into the
 * AuthRkbImpl factory, so keys inserted through getKeyStore are the ones getAuth encrypts with.
 */
package io.vsim.secureelement;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

/**
 * An RKB backend used by the {@link seapi.SeBackendProvider}.
 */
public class RkbBackend {
  public Optional<? extends seapi.KeyEncryptor> keyStore;
  public Optional<? extends seapi.SeAuthenticator> auth;

  @Inject
  public RkbBackend(KeyDatabase.KeyDatabaseFactory keyDatabaseFactory,
                    AuthRkbImpl.RkbAuthFactory rkbAuthFactory) {
    keyStore = Optional.of(keyDatabaseFactory.create());
    // The cast holds because KeyDatabaseFactory.create returns a KeyDatabase.
    KeyDatabase keyDatabase = (KeyDatabase) keyStore.get();
    auth = Optional.of(rkbAuthFactory.create(keyDatabase));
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

  public interface RkbBackendFactory {
    RkbBackend create();
  }
}
