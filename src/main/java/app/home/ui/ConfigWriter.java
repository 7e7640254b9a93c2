/*
 * Turns one stored int into either a settings write or a log message, with kind choosing which. As
 * a ResultCallback, onResult puts the value into the ResponseHandler under the key that kind
 * names; DelayedAction builds instances with kind 0 or 1 to save panel indexes. As the BLE
 * library's m_2, e() formats the same value as text: a write type for kind 8, a GATT status for
 * kind 9, a bond state otherwise. Both fields are final, so one instance always writes or
 * describes the same value.
 */
package app.home.ui;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;
import app.model.realm.ResultListener;
import ble.BleUtils;
import no.nordicsemi.android.ble.m_2;
import prefs.PreferenceStore;

public final class ConfigWriter implements ResultCallback, ResultListener, m_2 {
    /**
     * Chooses the branch in both onResult and e(); the kinds each method handles differ, so a kind
     * meant for one method still runs the other method's default branch.
     */
    public final int kind;
    /**
     * The int that is stored as a setting or rendered into a message, fixed at construction.
     */
    public final int value;

    /**
     * Arguments come value first, then kind, the reverse of the field order; new ConfigWriter(3,
     * 1) stores 3 under recordingBottomPanelIndex.
     */
    public ConfigWriter(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Writes exactly one key per call and returns; kinds 0 to 7, 11 and 12 each have a key of
     * their own.
     */
    @Override // app.model.realm.ResultCallback
    public final void onResult(ResponseHandler responseHandler) {
        int i = this.value;
        switch (this.kind) {
            case 0:
                responseHandler.putInt("recordingTopPanelIndex", i);
                return;
            case 1:
                responseHandler.putInt("recordingBottomPanelIndex", i);
                return;
            case 2:
                responseHandler.putInt("radarBeepVolume", i);
                return;
            case 3:
                responseHandler.putInt("carCount", i);
                return;
            case 4:
                responseHandler.putInt("carCountResetCount", i);
                return;
            case 5:
                responseHandler.putInt("mmpSeconds", i);
                return;
            case 6:
                responseHandler.putInt("xertScreenBrightness", i);
                return;
            case 7:
                responseHandler.putInt("autodimScreenDimness", i);
                return;
            case 11:
                responseHandler.putInt("gradeBenchmarkSpeedKph", i);
                return;
            case 12:
                responseHandler.putInt("gradeDistanceWindow", i);
                return;
            // Kinds 8, 9, 10, any kind above 12 and any negative kind end here, so the value lands
            // under fakePowerBoostKey.
            default:
                responseHandler.putInt("fakePowerBoostKey", i);
                return;
        }
    }

    /**
     * Builds a log line from value; only kinds 8 and 9 have their own text, and every other kind,
     * including the settings kinds 0 to 7, produces the bond-state message.
     */
    @Override
    public String e() {
        int i = this.value;
        switch (this.kind) {
            case 8:
                // Kind 8 leaves the naming of the write type to BleUtils.writeTypeToString and
                // wraps the result as a call expression.
                return "characteristic.setWriteType(" + BleUtils.writeTypeToString(i) + ")";
            case 9:
                // The code is shown in hex before its name: value 133 gives "Error (0x85): GATT
                // ERROR".
                StringBuilder sb = new StringBuilder("Error (0x");
                sb.append(Integer.toHexString(i));
                sb.append("): ");
                String error;
                // Maps the status code to a fixed name; codes missing from the table, such as 18,
                // fall to the default.
                switch (i) {
                    case 1:
                        error = "GATT INVALID HANDLE";
                        break;
                    case 2:
                        error = "GATT READ NOT PERMIT";
                        break;
                    case 3:
                        error = "GATT WRITE NOT PERMIT";
                        break;
                    case 4:
                        error = "GATT INVALID PDU";
                        break;
                    case 5:
                        error = "GATT INSUF AUTHENTICATION";
                        break;
                    case 6:
                        error = "GATT REQ NOT SUPPORTED";
                        break;
                    case 7:
                        error = "GATT INVALID OFFSET";
                        break;
                    case 8:
                        error = "GATT INSUF AUTHORIZATION";
                        break;
                    case 9:
                        error = "GATT PREPARE Q FULL";
                        break;
                    case 10:
                        error = "GATT NOT FOUND";
                        break;
                    case 11:
                        error = "GATT NOT LONG";
                        break;
                    case 12:
                        error = "GATT INSUF KEY SIZE";
                        break;
                    case 13:
                        error = "GATT INVALID ATTR LEN";
                        break;
                    case 14:
                        error = "GATT ERR UNLIKELY";
                        break;
                    case 15:
                        error = "GATT INSUF ENCRYPTION";
                        break;
                    case 16:
                        error = "GATT UNSUPPORT GRP TYPE";
                        break;
                    case 17:
                        error = "GATT INSUF RESOURCE";
                        break;
                    case 34:
                        error = "GATT CONN LMP TIMEOUT";
                        break;
                    case 41:
                        error = "GATT PAIRING WITH UNIT KEY NOT SUPPORTED";
                        break;
                    case 58:
                        error = "GATT CONTROLLER BUSY";
                        break;
                    case 59:
                        error = "GATT UNACCEPT CONN INTERVAL";
                        break;
                    case 128:
                        error = "GATT NO RESOURCES";
                        break;
                    case 129:
                        error = "GATT INTERNAL ERROR";
                        break;
                    case 130:
                        error = "GATT WRONG STATE";
                        break;
                    case 131:
                        error = "GATT DB FULL";
                        break;
                    case 132:
                        error = "GATT BUSY";
                        break;
                    case 133:
                        error = "GATT ERROR";
                        break;
                    case 134:
                        error = "GATT CMD STARTED";
                        break;
                    case 135:
                        error = "GATT ILLEGAL PARAMETER";
                        break;
                    case 136:
                        error = "GATT PENDING";
                        break;
                    case 137:
                        error = "GATT AUTH FAIL";
                        break;
                    case 138:
                        error = "GATT MORE";
                        break;
                    case 139:
                        error = "GATT INVALID CFG";
                        break;
                    case 140:
                        error = "GATT SERVICE STARTED";
                        break;
                    case 141:
                        error = "GATT ENCRYPTED NO MITM";
                        break;
                    case 142:
                        error = "GATT NOT ENCRYPTED";
                        break;
                    case 143:
                        error = "GATT CONGESTED";
                        break;
                    case 147:
                        error = "GATT TIMEOUT";
                        break;
                    case 253:
                        error = "GATT CCCD CFG ERROR";
                        break;
                    case 254:
                        error = "GATT PROCEDURE IN PROGRESS";
                        break;
                    case 255:
                        error = "GATT VALUE OUT OF RANGE";
                        break;
                    case 257:
                        error = "TOO MANY OPEN CONNECTIONS";
                        break;
                    default:
                        // Unlisted codes keep their number in the text, built by
                        // PreferenceStore.concat from the prefix, the code and a closing
                        // parenthesis.
                        error = PreferenceStore.concat("UNKNOWN (", i, ")");
                        break;
                }
                sb.append(error);
                // The name is appended before the builder is returned, so the result always has
                // the prefix, the hex code and a name.
                return sb.toString();
            default:
                // The default kind reports a bond-state broadcast; the state name and then the raw
                // number follow the fixed prefix.
                StringBuilder sb2 = new StringBuilder("[Broadcast] Action received: android.bluetooth.device.action.BOND_STATE_CHANGED, bond state changed to: ");
                // Nested conditionals pick the name: 10 gives BOND_NONE, 11 BOND_BONDING, 12
                // BOND_BONDED, anything else the UNKNOWN text; value 11 ends the message with
                // "BOND_BONDING (11)".
                sb2.append(i != 10 ? i != 11 ? i != 12 ? PreferenceStore.concat("UNKNOWN (", i, ")") : "BOND_BONDED" : "BOND_BONDING" : "BOND_NONE");
                sb2.append(" (");
                sb2.append(i);
                sb2.append(")");
                return sb2.toString();
        }
    }
}
