package analytics;

/** The pages that are reported to analytics. */
public enum AnalyticsScreen {
    OTHER_USER_PROFILE
}
