/*
 * Shows two kinds of AlertDialog from parameter objects filled by chained setters: a message
 * dialog from DialogParams, and a list dialog from MultiChoiceParams, whose Options each hold a
 * text resource, an analytics action and id, and the action to run. showDialog and
 * showMultiChoiceDialog read the private fields directly and build the dialog inside
 * runOnUiThread, so the dialog uses the params as they stand when the UI thread runs it, not when
 * the method is called.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsAction;

import edu.solanocc.mobiletest.R;

/**
 * Shows the app's dialogs. They may be asked for from any thread, so each one is shown on the UI
 * thread.
 */
public class DialogUtils {

    public enum OptionStyle { LIGHT_NO_BORDERS }

    public enum MultiChoiceStyle { MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT }

    public static class DialogParams {
        private final Activity activity;
        private CharSequence title, message, positiveButtonText, negativeButtonText;
        private Runnable positiveButtonAction;

        public DialogParams(Activity activity) { this.activity = activity; }

        /**
         * Title, message and button texts are resolved to strings at once, on the caller's thread,
         * by the activity the params were made with.
         */
        public DialogParams setTitleResId(int resId) { title = activity.getString(resId); return this; }

        public DialogParams setMessage(CharSequence text) { message = text; return this; }

        public DialogParams setMessageResId(int resId) { return setMessage(activity.getString(resId)); }

        public DialogParams setPositiveButtonText(CharSequence text) { positiveButtonText = text; return this; }

        public DialogParams setPositiveButtonTextResId(int resId) { return setPositiveButtonText(activity.getString(resId)); }

        public DialogParams setNegativeButtonText(CharSequence text) { negativeButtonText = text; return this; }

        public DialogParams setNegativeButtonTextResId(int resId) { return setNegativeButtonText(activity.getString(resId)); }

        public DialogParams setPositiveButtonAction(Runnable action) { positiveButtonAction = action; return this; }
    }

    public static class MultiChoiceParams {
        private final Activity activity;
        private final MultiChoiceStyle style;
        /**
         * Kept in the order the options are added, which is the order the list shows them and the
         * index a tap reports.
         */
        private final List<Option> options = new ArrayList<>();

        public MultiChoiceParams(Activity activity, MultiChoiceStyle style) {
            this.activity = activity;
            this.style = style;
        }

        public Option addOption(AnalyticsAction analyticsAction) {
            Option option = new Option(analyticsAction);
            options.add(option);
            return option;
        }
    }

    public static class Option {
        private final AnalyticsAction analyticsAction;
        private int textResId;
        /**
         * Boxed so that an option without an id stays null; it is then logged as null.
         */
        private Integer analyticsId;
        private Runnable action;

        private Option(AnalyticsAction analyticsAction) { this.analyticsAction = analyticsAction; }

        public Option setTextResId(int resId) { textResId = resId; return this; }

        /** The dialog's list draws every option light and without borders, the one style there is. */
        public Option setStyle(OptionStyle style) { return this; }

        public Option setAnalyticsId(int id) { analyticsId = id; return this; }

        public Option setAction(Runnable action) { this.action = action; return this; }
    }

    /** Shows a message dialog; without a positive button text, its button reads OK. */
    public static void showDialog(final DialogParams params) {
        params.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A negative button appears only when its text was set, since the builder hides a
                // button whose text is null.
                new AlertDialog.Builder(params.activity).
                        setTitle(params.title).
                        setMessage(params.message).
                        setPositiveButton(params.positiveButtonText != null ? params.positiveButtonText : params.activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes after the tap either way; the action, when
                                // set, runs on the UI thread.
                                if( params.positiveButtonAction != null ) params.positiveButtonAction.run();
                            }
                        }).
                        setNegativeButton(params.negativeButtonText, null).
                        show();
            }
        });
    }

    /** Shows the options as a list; choosing one logs it for analytics (a stand-in) and runs its action. */
    public static void showMultiChoiceDialog(final MultiChoiceParams params) {
        final CharSequence[] texts = new CharSequence[params.options.size()];
        // Texts are looked up now, on the caller's thread, so every option needs its text resource
        // set before this call.
        for( int i = 0; i < texts.length; i++ ) texts[i] = params.activity.getString(params.options.get(i).textResId);

        params.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(params.activity).
                        setItems(texts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped item's index in texts, built in list order,
                                // so it picks the matching option.
                                Option option = params.options.get(which);
                                Log.i("Analytics", option.analyticsAction + " " + option.analyticsId + " chosen");
                                // The action runs on the UI thread, after the log line, so every
                                // option that can be chosen needs one set.
                                option.action.run();
                            }
                        }).
                        create();
                if( params.style == MultiChoiceStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT ) {
                    // Opens at the top right, under the options button, as an overflow menu does.
                    dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
                }
                // Gravity must be set on the created dialog's window before it shows, which is why
                // create is used instead of the builder's show.
                dialog.show();
            }
        });
    }
}
