/*
 * Adapts one object to two callback shapes. As an HTTP Callback it forwards the call's outcome
 * into a suspended Continuation held in data. As an ArgFunction it handles a failure chosen by
 * kind: kinds 0 to 9 take a message string and remove the string key in data from the
 * ConnectionSource in target, and any other kind cancels target as an HttpCall. Which types target
 * and data must hold depends on the method called and on kind, and a mismatch throws
 * ClassCastException.
 */
package app.sensors2;

import async.Continuation;
import device.DeviceInfo;
import system.KarooSystemHolder;
import core.Result;
import core.Unit;
import http.Callback;
import http.ResultValue;
import net.HttpCall;
import function.ArgFunction;
import util.Intrinsics;
import connection.ConnectionSource;

import java.io.IOException;

public final class ContinuationCallback implements Callback, ArgFunction {
    /**
     * Selects the branch in invoke; values 0 to 9 all run the same message path, and every other
     * value, negative ones included, cancels an HttpCall.
     */
    public final int kind;
    /**
     * A Continuation when used through onFailure or resume, otherwise the String key removed in
     * kinds 0 to 9.
     */
    public final Object data;
    /**
     * A ConnectionSource for kinds 0 to 9, an HttpCall for other kinds; never read by onFailure or
     * resume.
     */
    public final Object target;

    /**
     * Parameters come in the order target, kind, data, unlike the field order, so callers must
     * pass them in that order.
     */
    public ContinuationCallback(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final Object invoke(Object failure) {
        // Example: kind 3 with failure "timeout" and data "abc" removes "abc" from the
        // ConnectionSource in target and returns Unit.INSTANCE; kind 10 falls to the default
        // branch.
        switch (kind) {
            case 0:
                String str = (String) failure;
                Intrinsics.checkNotNull(str, "msg");
                "KarooSystem: Unhandled error: ".concat(str);
                // Calling getClass on the holder's instance throws NullPointerException if it is
                // null, before anything is removed.
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                ((ConnectionSource) target).remove((String) data);
                return Unit.INSTANCE;

            case 1:
                String str1 = (String) failure;
                Intrinsics.checkNotNull(str1, "msg");
                "KarooSystem: Unhandled error: ".concat(str1);
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                ((ConnectionSource) target).remove((String) data);
                return Unit.INSTANCE;

            case 2:
                String str2 = (String) failure;
                Intrinsics.checkNotNull(str2, "msg");
                "KarooSystem: Unhandled error: ".concat(str2);
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                ((ConnectionSource) target).remove((String) data);
                return Unit.INSTANCE;

            case 3:
                String str3 = (String) failure;
                Intrinsics.checkNotNull(str3, "msg");
                "KarooSystem: Unhandled error: ".concat(str3);
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                ((ConnectionSource) target).remove((String) data);
                return Unit.INSTANCE;

            case 4:
                String str4 = (String) failure;
                Intrinsics.checkNotNull(str4, "msg");
                "KarooSystem: Unhandled error: ".concat(str4);
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                ((ConnectionSource) target).remove((String) data);
                return Unit.INSTANCE;

            case 5:
                String str5 = (String) failure;
                Intrinsics.checkNotNull(str5, "msg");
                "KarooSystem: Unhandled error: ".concat(str5);
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                String str6 = (String) data;
                ((ConnectionSource) target).remove(str6);
                return Unit.INSTANCE;

            case 6:
                String str7 = (String) failure;
                Intrinsics.checkNotNull(str7, "msg");
                "KarooSystem: Unhandled error: ".concat(str7);
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                String str8 = (String) data;
                ((ConnectionSource) target).remove(str8);
                return Unit.INSTANCE;

            case 7:
                String str9 = (String) failure;
                Intrinsics.checkNotNull(str9, "msg");
                "KarooSystem: Unhandled error: ".concat(str9);
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                String str10 = (String) data;
                ((ConnectionSource) target).remove(str10);
                return Unit.INSTANCE;

            case 8:
                String str11 = (String) failure;
                Intrinsics.checkNotNull(str11, "msg");
                "KarooSystem: Unhandled error: ".concat(str11);
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                ((ConnectionSource) target).remove((String) data);
                return Unit.INSTANCE;

            case 9:
                String str12 = (String) failure;
                Intrinsics.checkNotNull(str12, "msg");
                "KarooSystem: Unhandled error: ".concat(str12);
                KarooSystemHolder.instance.getClass();
                DeviceInfo.log(new Object[0]);
                ((ConnectionSource) target).remove((String) data);
                return Unit.INSTANCE;

            // Here failure is cast to Throwable, so a non-Throwable argument throws
            // ClassCastException before the cancel is tried.
            default:
                Throwable cause = (Throwable) failure;
                // Any throwable from cancel is swallowed, so invoke still returns Unit.INSTANCE.
                try {
                    ((HttpCall) target).cancel();
                } catch (Throwable th) {
                    // Ignore exception
                }
                return Unit.INSTANCE;
        }
    }

    @Override
    public void onFailure(HttpCall call, IOException exception) {
        // The IOException of a canceled call is not passed on, so on that path the continuation is
        // not resumed.
        if (!call.canceled) {
            ((Continuation) data).resumeWith(Result.failure(exception));
        }
    }

    /**
     * The result value goes to the continuation as is, with no cancel check, unlike onFailure.
     */
    @Override
    public void resume(ResultValue argument) {
        ((Continuation) data).resumeWith(argument);
    }
}
