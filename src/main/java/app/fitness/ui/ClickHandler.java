/*
 * Handles taps for several unrelated views, picking by kind how to cast and use the target:
 * opening bucket details, clearing or resetting an input, toggling password visibility, opening
 * activity options, closing a prompt, or choosing a list-dialog option. Each kind expects one
 * target type, so a mismatched pair fails with ClassCastException.
 */
package app.fitness.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dialogs.DelayedOptionTask;
import app.input.ClearableInput;
import app.input.PasswordInput;
import app.input.ResetControl;
import app.metric.MetricKey;
import app.ui3.ListDialogFragment;
import app.ui3.OptionViewHolder;
import app.util2.PermissionHelper;

import com.velvono.xertebc.UI.PromptActivity;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.home.settings.ActivityOptionsActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            // Kind 0 is registered by BucketsFragment.onViewCreated; details open only inside a
            // RecordingActivity, with the fragment's tag as the second argument.
            case 0 -> {
                final BucketsFragment bucketsFragment = (BucketsFragment) this.target;
                final Activity activity = bucketsFragment.getActivity();
                if (activity instanceof RecordingActivity) {
                    final MetricKey metricKey = new MetricKey("MagicBucketsDetails", 1, "MagicBucketsDetails");
                    ((RecordingActivity) activity).showMetricDetails(metricKey, bucketsFragment.tag);
                }
            }
            case 1 -> {
                final ClearableInput clearableInput = (ClearableInput) this.target;
                final EditText input = clearableInput.input;
                // A missing EditText skips both the clearing and the refresh.
                if (input != null) {
                    final Editable text = input.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableInput.refresh();
                }
            }
            case 2 -> ((ResetControl) this.target).reset();
            case 3 -> {
                final PasswordInput passwordInput = (PasswordInput) this.target;
                final TextView textView = passwordInput.textView;
                if (textView != null) {
                    // The cursor end is read before the transformation changes and set again
                    // afterwards, so the cursor keeps its place; -1 means no selection and is not
                    // restored.
                    final int selectionEnd = textView.getSelectionEnd();
                    final TextView textView2 = passwordInput.textView;
                    // An active password transformation is removed to show plain text; any other
                    // state, including none, gets the password transformation.
                    if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordInput.textView.setTransformationMethod(null);
                    } else {
                        passwordInput.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordInput.textView.setSelection(selectionEnd);
                    }
                    passwordInput.refresh();
                }
            }
            case 4 -> {
                final View view1 = (View) this.target;
                final Intent intent = new Intent(view1.getContext(), (Class) ActivityOptionsActivity.class);
                view1.getContext().startActivity(intent);
            }
            case 5 -> {
                ((com.google.android.material.datepicker.l_2) this.target).H();
                throw null;
            }
            case 6 -> {
                final Activity activity2 = (PromptActivity) this.target;
                // overridePendingTransition is called right after finish so that the given
                // animations apply to this close.
                activity2.finish();
                activity2.overridePendingTransition(2130771982, 2130771987);
            }
            default -> {
                final OptionViewHolder optionViewHolder = (OptionViewHolder) this.target;
                final ListDialogFragment owner = optionViewHolder.owner;
                owner.dismiss();
                final int position = optionViewHolder.getPosition();
                // Choosing the last item only closes the dialog; any other position runs
                // DelayedOptionTask 100 ms later, after the dismiss has begun.
                if (position != owner.items.size() - 1) {
                    PermissionHelper.runDelayed(new DelayedOptionTask(position, 6, optionViewHolder), 100L);
                }
            }
        }
    }
}
