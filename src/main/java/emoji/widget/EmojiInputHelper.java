/*
 * Adds or removes emoji handling on a TextView through two hooks: its input filter array and its
 * transformation method. The enabled flag drives both. setEnabled stores the flag, rewraps the
 * transformation, then rewrites the filters, and processFilters can also be called on its own with
 * any array.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import v4.TextViewHelper;

public final class EmojiInputHelper extends TextViewHelper {
    public boolean enabled;
    public final EmojiFilter emojiFilter;
    public final TextView textView;

    public EmojiInputHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.emojiFilter = new EmojiFilter(textView);
    }

    @Override
    public final InputFilter[] processFilters(InputFilter[] inputFilterArray) {
        // When disabled, every EmojiFilter is removed, not only this helper's own. For [A, E, B]
        // with E an EmojiFilter, the map holds {1: E}, the new array gets 3 - 1 = 2 slots and
        // becomes [A, B]. With no EmojiFilter present, the input array is returned as is.
        if (!this.enabled) {
            // Collect the positions of every emoji filter so they can be dropped
            SparseArray sparseArray = new SparseArray(1);
            int n = 0;
            while (n < inputFilterArray.length) {
                InputFilter inputFilter = inputFilterArray[n];
                if (inputFilter instanceof EmojiFilter) {
                    sparseArray.put(n, inputFilter);
                }
                ++n;
            }
            if (sparseArray.size() != 0) {
                int n2 = inputFilterArray.length;
                InputFilter[] filtered = new InputFilter[inputFilterArray.length - sparseArray.size()];
                n = 0;
                int n3 = 0;
                // n3 is the next free slot in the result, and it advances only when index n was
                // not recorded.
                while (n < n2) {
                    int n4 = n3;
                    if (sparseArray.indexOfKey(n) < 0) {
                        filtered[n3] = inputFilterArray[n];
                        n4 = n3 + 1;
                    }
                    ++n;
                    n3 = n4;
                }
                return filtered;
            }
            return inputFilterArray;
        }
        // When enabled, presence is checked by identity against this helper's own filter. An array
        // that already holds it is returned unchanged; otherwise a copy is returned with the
        // filter appended last.
        int n = inputFilterArray.length;
        for (int i = 0; i < n; ++i) {
            if (inputFilterArray[i] != this.emojiFilter) continue;
            return inputFilterArray;
        }
        InputFilter[] inputFilterArray2 = new InputFilter[inputFilterArray.length + 1];
        System.arraycopy(inputFilterArray, 0, inputFilterArray2, 0, n);
        inputFilterArray2[n] = this.emojiFilter;
        return inputFilterArray2;
    }

    @Override
    public final void onEnabledChanged(boolean bl) {
        // Only enabling refreshes the transformation; a false value leaves it alone.
        if (bl) {
            this.updateTransformation();
        }
    }

    @Override
    public final void setEnabled(boolean bl) {
        this.enabled = bl;
        this.updateTransformation();
        TextView textView = this.textView;
        textView.setFilters(this.processFilters(textView.getFilters()));
    }

    public final void updateTransformation() {
        TextView transformationMethod2 = this.textView;
        TransformationMethod transformationMethod = transformationMethod2.getTransformationMethod();
        // Enabling wraps the current method, even a null one, unless it is already emoji-wrapped
        // or a password transformation. Disabling unwraps to the stored original and keeps any
        // other method.
        transformationMethod = this.enabled ? (transformationMethod instanceof EmojiTransformationMethod || transformationMethod instanceof PasswordTransformationMethod ? transformationMethod : new EmojiTransformationMethod(transformationMethod)) : (transformationMethod instanceof EmojiTransformationMethod ? ((EmojiTransformationMethod) transformationMethod).original : transformationMethod);
        transformationMethod2.setTransformationMethod(transformationMethod);
    }
}
