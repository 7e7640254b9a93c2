/*
 * Builds the about screen. onCreateView inflates the layout and writes the app's version name and
 * code into the details text. onViewCreated shows or hides the export controls according to a
 * feature flag. showProgress toggles between a progress bar and a status text, and canDismiss
 * clears busy and asks the hosting HomeScreenActivity to close the current screen.
 */
package app.ui2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.home.DispatchRunnable;
import app.ui3.Dismissable;
import app.util2.PermissionHelper;
import com.velvono.xertebc.R;
import com.velvono.xertebc.home.HomeScreenActivity;
import singleton.StringResources;

public class AboutFragment extends androidx.fragment.app.Fragment implements Dismissable {

	public boolean busy = false;

	/**
	 * Exactly one of the two views is visible. true shows the bar and hides the status text, and
	 * false does the reverse. Both views are looked up through V on every call.
	 */
	public final void showProgress(boolean show){
		ProgressBar bar = (ProgressBar)V.findViewById(R.id.progress);
		TextView text = (TextView)V.findViewById(R.id.status);
		bar.setVisibility(show ? View.VISIBLE : View.GONE);
		text.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	@Override
	public final boolean canDismiss(){
		busy = false;
		((HomeScreenActivity)getActivity()).closeCurrentScreen();
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.about_screen, null);
		TextView text = (TextView)v.findViewById(R.id.details);
		PackageInfo info = null;
		try{
			info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
			text.setText("Version: "+ info.versionName + " (" + info.versionCode +")");
		}catch(PackageManager.NameNotFoundException ex){
			ex.printStackTrace();
		}
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		View button = V.findViewById(R.id.export);

        // When exportActivities is off, only the button is hidden. When it is on, the button and
        // one more view are shown, and a tap runs DispatchRunnable type 10 with this fragment.
        if(!PermissionHelper.isFeatureEnabled("exportActivities")) {
            button.setVisibility(View.GONE);
        }else{
            button.setVisibility(View.VISIBLE);
            V.findViewById(2131362737).setVisibility(View.VISIBLE);
            StringResources.setClickAction(button, new DispatchRunnable(10, this));
        }
	}

}
