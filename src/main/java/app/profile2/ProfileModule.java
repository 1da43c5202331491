/*
 * Binds ProfileRepository to ProfileDatabase and requires the injector to provide the Context its
 * constructor needs.
 */
package app.profile2;

import android.content.Context;

import com.google.inject.AbstractModule;

public class ProfileModule extends AbstractModule {

    @Override
    public void configure() {
        bind(ProfileRepository.class)
                .to(ProfileDatabase.class);
        requireBinding(Context.class);
    }
}
