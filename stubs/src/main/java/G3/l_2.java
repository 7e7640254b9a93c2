// Stand-in for Material's BottomSheetDialog under its shrunk name: a dialog whose content holds the sheet.
package G3;

import android.app.Dialog;
import android.content.Context;

public class l_2 extends Dialog {
    public l_2(Context context) {
        super(context);
    }
}
