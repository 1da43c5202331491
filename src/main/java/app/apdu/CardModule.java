package app.apdu;

import android.content.Context;

import com.google.inject.AbstractModule;

import auth.SecurityModule;
import io.vsim.profile.ProfileModule;

/**
 * Binds CardFactory to CardFactoryImpl; injection fails unless another module binds Context.
 */
public class CardModule extends AbstractModule {
    @Override public void configure() {
        bind(CardFactory.class).to(CardFactoryImpl.class);

        // Context must be bound elsewhere.
        requireBinding(Context.class);

        install(new SecurityModule());
        install(new ProfileModule());
    }
}
