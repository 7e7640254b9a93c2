/*
 * Runs one of two actions on a NameEntryFragment, chosen by mode. Mode 0 commits the entered name
 * through saveName. Any other mode focuses the name field, moves the cursor to the end of any
 * existing text and toggles the soft keyboard with a forced show. The fragment attaches mode 0 to
 * its image view's click and schedules mode 1 when its view is created.
 */
package app.editor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class EditorRunnable implements Runnable
{
    public final NameEntryFragment owner;
    public final int mode; // 0 = save name, 1 = focus edit field

    public EditorRunnable(NameEntryFragment owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        switch (mode) {
            case 0:
                owner.saveName();
                break;
            default:
                NameEntryFragment f = this.owner;
                // The fragment must already have a view with nameField bound in onViewCreated, or
                // these calls fail.
                f.nameField.requestFocus();
                f.nameField.setCursorVisible(true);
                final CharSequence text = f.nameField.getText();
                // The cursor goes after the prefilled name so typing appends to it; this is
                // skipped for empty text.
                if (text.length() > 0)
                    f.nameField.setSelection(text.length());

                final InputMethodManager imm = (InputMethodManager) f.getActivity()
                                                   .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, here with a forced show and an
                // implicit-only hide.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;
        } // switch
    }

}
