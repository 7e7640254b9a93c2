package app.base;

import com.velvono.xertebc.UI.XertBaseActivity;

/** Activity with a fragment stack; closing a screen pops its top fragment. */
public class BaseActivity extends XertBaseActivity {
    public void closeScreen() {
        popFragment();
    }
}
