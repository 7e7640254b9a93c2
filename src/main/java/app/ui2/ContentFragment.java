/*
 * Inflates the activity_main layout without attaching it to the container, and does nothing
 * further once the view is created.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.velvono.xertebc.R;

public class ContentFragment extends AnimatedFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_main, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {


    }
}
