/*
 * Runnable for TimeMeasurementDetailsActivity with three types. Type 0 checks the session; types 1
 * and 2 both refresh the activity's mode label. When SessionManager's state is 2 or 3, type 0
 * resumes the session with a type 1 task. Otherwise it passes a LoginCallback, carrying a type 2
 * task, to XertApp.withApp.
 */
package app.home.ui;

import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.home.TimeMeasurementDetailsActivity;

import app.ui2.LoginCallback;
import app.ui2.SessionManager;

public final class TimeDetailsTask implements Runnable
{
    public final int type;
    public final TimeMeasurementDetailsActivity target;

    public TimeDetailsTask(TimeMeasurementDetailsActivity activity, int i)
    {
        type = i;
        target = activity;
    }

    @Override
    public final void run()
    {
        int DEFAULT_STATE;
        TimeMeasurementDetailsActivity testEditText;
        switch (type) {
            case 0:
                testEditText = this.target;
                // The state is read from the singleton twice; any other value, for example 0,
                // takes the login path.
                if (SessionManager.getInstance().state == 2 || SessionManager.getInstance().state == 3) {
                    SessionManager.getInstance().resume(new TimeDetailsTask(testEditText, 1));
                    return;
                }
                SessionManager sessionManager = SessionManager.getInstance();
                TimeDetailsTask callback = new TimeDetailsTask(testEditText, 2);
                XertApp.withApp(testEditText, new LoginCallback(sessionManager, false, callback));
                return;
            case 1:
                DEFAULT_STATE = TimeMeasurementDetailsActivity.INITIAL_MODE; 
                testEditText = this.target;
                testEditText.updateModeLabel();
                return;
            default:
                DEFAULT_STATE = TimeMeasurementDetailsActivity.INITIAL_MODE; 
                testEditText = this.target;
                testEditText.updateModeLabel();
        }
    }
}
