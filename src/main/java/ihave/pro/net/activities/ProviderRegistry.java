/*
 * Hands out one shared registry and one shared VPNManager, both created when the class loads; each
 * build call makes a new duration formatter.
 */
package ihave.pro.net.activities;

/**
 * Where the screens get the session manager and the duration formatter.
 */
public final class ProviderRegistry {
    public static final ProviderRegistry instance = new ProviderRegistry();
    public static final VPNManager manager = new VPNManager();

    public static ProviderRegistry get() {
        return instance;
    }

    /**
     * Returns the same instance as get.
     */
    public static ProviderRegistry getDefault() {
        return instance;
    }

    public static VPNManager getManager() {
        return manager;
    }

    public final KeyStoreHelper build() {
        return new KeyStoreHelper();
    }
}
