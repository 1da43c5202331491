/*
 * Configures Guice for the secure element API. It binds the provider interface to
 * SeBackendProviderImpl and installs generated factories for each backend and its parts. For
 * AuthRkbImpl's factory, the create argument fills the @Assisted KeyDatabase parameter.
 */
package io.vsim.secureelement;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

/**
 * A Guice module for configuring the secure element API.
 */
public class SeModule extends AbstractModule {
  @SuppressWarnings("unchecked")
  @Override
  public void configure() {
    bind(seapi.SeBackendProvider.class).to(SeBackendProviderImpl.class);

    install(new FactoryModuleBuilder()
        .build(RkbBackend.RkbBackendFactory.class));

    install(new FactoryModuleBuilder()
        .build(KeyDatabase.KeyDatabaseFactory.class));
    install(new FactoryModuleBuilder()
        .build(AuthRkbImpl.RkbAuthFactory.class));

    install(new FactoryModuleBuilder()
        .build(TeeBackend.TeeBackendFactory.class));
    install(new FactoryModuleBuilder()
        .build(TeeKeyStoreImpl.TeeKeyStoreFactory.class));
    install(new FactoryModuleBuilder()
        .build(TeeAuthImpl.TeeAuthFactory.class));

    // Creating the injector fails unless another module binds Context, which the KeyDatabase
    // constructor needs.
    requireBinding(Context.class);
  }
}
