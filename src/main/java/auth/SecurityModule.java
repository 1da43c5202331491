package auth;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

/**
 * Binds Authenticator.Factory to MilenageAuthenticator; the secure element backends it encrypts
 * with come from SeModule.
 */
public class SecurityModule extends AbstractModule {
    @Override
    public void configure() {
        install(new FactoryModuleBuilder()
                .implement(Authenticator.class, MilenageAuthenticator.class)
                .build(Authenticator.Factory.class));
    }
}
