package main;

import android.app.ProgressDialog;

import com.jalladex.studentlifemobileapi.ApiClient;

/** What the pages share: the activity, the API client and the session. */
public class MainController {

    public static class LongOperationParams {
        private int messageResId;
        private Runnable operation;

        public LongOperationParams setMessageResId(int resId) { messageResId = resId; return this; }

        public LongOperationParams setOperation(Runnable operation) { this.operation = operation; return this; }
    }

    private final MainActivity mainActivity;
    private final ApiClient apiClient;
    private final SessionManager sessionManager;

    public MainController(MainActivity mainActivity, ApiClient apiClient, SessionManager sessionManager) {
        this.mainActivity = mainActivity;
        this.apiClient = apiClient;
        this.sessionManager = sessionManager;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Runs the operation off the UI thread behind a progress dialog with the message, which the
     * user cannot dismiss; call it from the UI thread.
     */
    public void runLongOperation(final LongOperationParams params) {
        final ProgressDialog progress = ProgressDialog.show(mainActivity, null, mainActivity.getString(params.messageResId), true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                params.operation.run();
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        }).start();
    }
}
