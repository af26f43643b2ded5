/*
 * Registers the AEAD primitive wrapper with the Tink Registry when the class first loads, after
 * calling AccountRouter.setEnabled(true). A GeneralSecurityException from that step becomes an
 * ExceptionInInitializerError, so the class then fails to load.
 */
package crypto;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.proto.RegistryConfig;

public final class AeadConfig {
    /**
     * Static initialisers run in text order, so this AccountRouter is constructed before the
     * static block enables it.
     */
    public static final String configName = new AccountRouter().getConfigName();

    @Deprecated
    public static final RegistryConfig keyTemplateA = RegistryConfig.getDefaultInstance();

    @Deprecated
    public static final RegistryConfig keyTemplateB = RegistryConfig.getDefaultInstance();

    static {
        try {
            init();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public AeadConfig() {
    }

    public static void registerConfigs() throws GeneralSecurityException {
        AccountRouter.setEnabled(true);
        AeadWrapper.register();
    }

    @Deprecated
    public static void init() throws GeneralSecurityException {
        registerConfigs();
    }
}
