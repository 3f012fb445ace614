package main;

/** Stand-in for sign-in: holds the configuration of the session that the launch Intent carries. */
public class SessionManager {

    public static class AppConfiguration {
        private final boolean messagingEnabled;

        AppConfiguration(boolean messagingEnabled) { this.messagingEnabled = messagingEnabled; }

        public boolean isMessagingEnabled() { return messagingEnabled; }
    }

    private final AppConfiguration appConfiguration;

    public SessionManager(boolean messagingEnabled) {
        appConfiguration = new AppConfiguration(messagingEnabled);
    }

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }
}
