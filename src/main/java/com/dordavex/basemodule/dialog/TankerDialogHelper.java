/*
 * Static shortcuts that create, configure and immediately show a TankerDialog; the Bundle
 * overloads pass defaults down to the five-argument form.
 */
package com.dordavex.basemodule.dialog;

import android.app.Activity;
import android.os.Bundle;

public class TankerDialogHelper {
    /**
     * Uses the plain constructor, so no arguments are applied and the bare layout is shown.
     */
    public static TankerDialog showOBDialog(Activity activity) {
        TankerDialog tankerDialog = new TankerDialog(activity);
        tankerDialog.show();
        return tankerDialog;
    }

    /**
     * Defaults to a non-cancelable dialog with no confirm listener.
     */
    public static TankerDialog showOBDialog(Activity activity, Bundle dialogBundle) {
        return showOBDialog(activity, false, false, dialogBundle);
    }

    public static TankerDialog showOBDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside, Bundle dialogBundle) {
        return showOBDialog(activity, cancelable, canceledOnTouchOutside, dialogBundle, null);
    }

    /**
     * The listener may be null, in which case confirm only dismisses the dialog.
     */
    public static TankerDialog showOBDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside, Bundle dialogBundle, TankerDialog.OptionListener optionListener) {
        TankerDialog tankerDialog = new TankerDialog(activity, cancelable, canceledOnTouchOutside, dialogBundle);
        tankerDialog.setOptionListener(optionListener);
        tankerDialog.show();
        return tankerDialog;
    }
}
