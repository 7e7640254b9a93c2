/*
 * Static helpers that build and show dialogs with a shared theme. One shows a titled message with
 * a single OK button, and its optional callback runs on tap. The other shows a progress dialog
 * with only a message; it is returned to the caller, who must dismiss it.
 */
package com.velvono.xertebc.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvono.xertebc.pro.R;

public class AlertUtils {

    /**
     * okDialog: ok with no action
     */
    public static void okDialog(Context context, String title, String message) {
        // Passes a null callback, so tapping OK only closes the dialog.
        okDialog(context, title, message, null);
    }

    public static void okDialog(Context context, String title, String message, final Runnable okTapped) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.XertDialogTheme);
        // The title is always shown in capitals and must not be null, since toUpperCase is called
        // on it; the message is shown as given.
        alertDialog.setTitle(title.toUpperCase());
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        if (okTapped != null) {
                            okTapped.run();
                        }
                    }
                });

        alertDialog.show();
    }

    /**
     * The dialog has no buttons and is returned after show, so closing it is the caller's job.
     */
    public static AlertDialog showProgress(Context context, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.XertDialogTheme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View progressView = inflater.inflate(R.layout.progress_dialog_view, null, false);

        TextView progressLabel = progressView.findViewById(R.id.progressMessageLabel);
        progressLabel.setText(message);
        builder.setView(progressView);

        AlertDialog alertDialog = builder.show();

        return alertDialog;
    }

}
