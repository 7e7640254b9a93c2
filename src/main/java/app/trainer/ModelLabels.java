/*
 * Builds a short mode label for a session's power model. A null session gives an empty string;
 * otherwise the label is the model's modeName, with the slope percent appended for SLOPE models
 * and a fixed word for other valid models.
 */
package app.trainer;

import java.text.DecimalFormat;

import app.ui2.Utils;

public abstract class ModelLabels {
    public static final DecimalFormat decimalFormat = Utils.getDecimalFormat("0.0");

    public static String describeMode(ModelSession session) {
        String modeName = "";
        if (session != null) {
            PowerModel model = session.model;
            modeName = model.modeName;
            if (hasModel(session)) {
                // A SLOPE model at 2.5 gives "SLOPE 2.5%". Any other model that reports valid is
                // labelled "XSSR" if it is an XssrModel and "SMART" otherwise.
                if (session.model.modeName.equals("SLOPE")) {
                    double slopePercent = session.model.slopePercent;
                    modeName = modeName + " " + decimalFormat.format(slopePercent) + "%";
                } else if (session.model.isValid()) {
                    if (!session.model.isValid()) {
                        return "";
                    }
                    if (model instanceof XssrModel) {
                        return "XSSR";
                    }
                    if (session.model.modeName.equals("SLOPE")) {
                        return "SLOPE";
                    }
                    return "SMART";
                }
            }
        }
        return modeName;
    }

    public static boolean hasModel(ModelSession session) {
        if (session != null) {
            PowerModel model = session.model;
            if (model != null) {
                return model.isValid();
            }
        }
        return false;
    }
}
