package analytics;

/** The user actions that are reported to analytics. */
public enum AnalyticsAction {
    ACCEPT,
    ADD_FRIEND,
    DECLINE,
    DIALOG_OPTION_BLOCK,
    DIALOG_OPTION_REPORT,
    OPEN_OPTIONS_DIALOG,
    OPEN_OTHER_USER_CHAT,
    OPEN_REMOVE_FRIEND_DIALOG
}
