/*
 * Builds, updates and closes spinner progress dialogs. Both show overloads create a non-cancelable
 * dialog and return null instead of throwing when building or showing fails, so the result can go
 * straight to setText and dismiss, which both accept null.
 */
package com.belrinix.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {

    public static ProgressDialog show(Context context, String title, String opTip) {
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(opTip);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back-key cancellation is off, so the dialog stays until dismiss is called.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // A dialog that failed to build or show is dropped; the caller receives null.
            dialog = null;
        }
        return dialog;
    }
    

    public static ProgressDialog show(Context context, int title, int opTip, final DialogInterface.OnCancelListener l) {
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The title is set from a resource id; the message is resolved with getText, which
			// keeps styled text.
			dialog.setTitle(title);
			dialog.setMessage(context.getText(opTip));

            dialog.setCancelable(false);
            // Since the dialog is non-cancelable, this listener runs only on an explicit cancel()
            // call.
            dialog.setOnCancelListener(l);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    public static void setText(ProgressDialog dialog,
                                String title, String opTip,
                                DialogInterface.OnCancelListener l) {
        // Each null argument leaves that listener, title or message as it was, allowing partial
        // updates.
        if (dialog != null) {
            if (l != null)
                dialog.setOnCancelListener(l);

            if (title != null)
                dialog.setTitle(title);
            if (opTip != null)
                dialog.setMessage(opTip);
        }
    }

    public static void dismiss(ProgressDialog dialog) {
        // Checking isShowing and the window first makes a null or already closed dialog a no-op;
        // exceptions from dismiss are caught and printed.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
