/*
 * A settings-write callback and a view callback in one class. onResult writes into a
 * ResponseHandler. Kind 0 puts number under the key held in value. Any other kind calls putString
 * with that key and a fixed string, then putInt with a fixed name and number. c passes number to
 * the SideSheetBehavior held in value and returns true.
 */
package app.home.ui;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

public final class PreferenceWriter implements ResultCallback, R.p_2 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ Object value;
    public final /* synthetic */ int number;

    /**
     * GraphTouchListener uses this constructor to save a window index under a per-source key.
     */
    public /* synthetic */ PreferenceWriter(String value, int number) {
        this.kind = 0;
        this.number = number;
        this.value = value;
    }

    public /* synthetic */ PreferenceWriter(int number, int kind, Object value) {
        this.kind = kind;
        this.value = value;
        this.number = number;
    }

    @Override
    public void onResult(ResponseHandler handler) {
        int index = number;
        Object key = value;

        switch (kind) {
            case 0:
                handler.putInt((String) key, index);
                break;
            default:
                handler.putString((String) key, "darkmodeOptionId");
                handler.putInt("darkmodeValue", index);
                break;
        }
    }

    @Override
    public boolean c(View view) {
        ((SideSheetBehavior) value).w(number);
        return true;
    }
}
