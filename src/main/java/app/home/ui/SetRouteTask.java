/*
 * Runnable for SetRouteActivity's three actions, picked by type code. Type 0 closes the activity.
 * Type 1 pastes the first clipboard item, trimmed, into the route link field, and enables the next
 * button when the field then holds text. Any other type checks the typed link. A valid link shows
 * a progress bar and starts loading the route; otherwise help text appears and the field is
 * disabled while a delayed task waits 1500 ms.
 */
package app.home.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.SetRouteActivity;

import app.async.WorkerTask;
import app.util2.PermissionHelper;
import route.tracking.AppSettings;
import singleton.StringResources;

public final class SetRouteTask implements Runnable
{
    public final int type;
    public final SetRouteActivity target;

    public SetRouteTask(SetRouteActivity activity, int i)
    {
        type = i;
        target = activity;
    }

    @Override
    public final void run()
    {
        SetRouteActivity target;
        target = this.target;
        switch (type) {
            case 0:
                target.finish();
                return;
            case 1: {
                final EditText testEditText = (EditText) target.findViewById(R.id.main_backgroundedittext);
                final ClipboardManager clipboardFromOnPaste = (ClipboardManager) target.getSystemService(Context.CLIPBOARD_SERVICE);
                if(clipboardFromOnPaste != null)
                {
                    ClipData copiedIntoClip = clipboardFromOnPaste.getPrimaryClip();
                    if (copiedIntoClip != null) 
                    {
                        // Only the first item of the clip is used, and coerceToText turns non-text
                        // items such as URIs into text.
                        ClipData.Item pasteItem = copiedIntoClip.getItemAt(0);
                        if (pasteItem != null)
                        {
                            String chars = pasteItem.coerceToText(target).toString();
                            if (chars != null && !chars.isEmpty())
                            {
                                // Trimming comes after the empty check, so whitespace-only
                                // clipboard text is still written. For example, "   " becomes ""
                                // and the next button is disabled.
                                chars = chars.trim();
                                ((EditText) target.findViewById(R.id.main_backgroundedittext)).setText(chars);
                                Button nextButton = (Button) target.findViewById(R.id.next_button);
                                // The button state comes from reading the field back rather than
                                // from chars, so it reflects what the EditText actually holds.
                                String text = ((EditText) target.findViewById(R.id.main_backgroundedittext)).getText().toString().trim();
                                boolean enabled = (text != null && text.length() > 0);
                                nextButton.setEnabled(enabled);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                final TextView errorTextView;
                final EditText testEditText = (EditText) target.findViewById(R.id.main_backgroundedittext);
                final String text = testEditText.getText().toString().trim();
                // A plain substring test on the trimmed text, not URL parsing: a link containing
                // the expected host and routes path passes, while a bare route id fails.
                if (text != null && !text.isEmpty() && text.contains("ridewithgps.com/routes")) 
                {
                    target.findViewById(R.id.loading_progressbar).setVisibility(View.VISIBLE);
                    target.routeFragment.loadRoute(new AppSettings(text), true, new MultiCallback(4, target));
                    return;
                }

                // Show help text
                errorTextView = (TextView)target.findViewById(R.id.help_text_view);
                StringResources.setVisible(errorTextView, null, true);
                errorTextView.setText(target.getString(R.string.errorEnterCorrectRouteLink));

                // Disable edittext, the delayed task runs after 1.5 s
                testEditText.setEnabled(false);
                // The WorkerTask gets both the help text view and the now-disabled field, so its
                // delayed run can act on both.
                PermissionHelper.runDelayed(new WorkerTask(errorTextView, 3, testEditText), 1500L);
            }
        }
    }
}
