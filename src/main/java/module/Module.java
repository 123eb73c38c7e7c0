package module;

/**
 * Settings shared by the four ad bridges. With APP_TESTING on, each init ignores the key it is
 * given and uses the testing key of its network instead.
 */
public class Module {
    public static boolean APP_TESTING = false;

    static final String FYBER_TESTING_KEY = "fyber-testing-app-id";
    static final String FYBER_TESTING_KEY_ST = "fyber-testing-security-token";
    static final String NATIVE_X_TESTING_KEY = "nativex-testing-app-id";
    static final String START_APP_TESTING_KEY = "startapp-testing-app-id";
    static final String TRIALPAY_TESTING_KEY = "trialpay-testing-app-key";
}
