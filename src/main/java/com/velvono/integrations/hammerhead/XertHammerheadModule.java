/*
 * Registers the XERT plugin with the Hammerhead SDK. The factory builds one module per SdkContext,
 * and the module supplies the MPA and XSS data types. The start, end, pause and resume callbacks
 * are first forwarded to the XertBridge instance for that context, then handed to the base class.
 * Lap events go straight to the base class, and initialize does nothing.
 */
package com.velvono.integrations.hammerhead;

import com.velvono.integrations.hammerhead.datatypes.XertHHDataTypeMPA;
import com.velvono.integrations.hammerhead.datatypes.XertHHDataTypeXSS;
import com.velvono.integrations.hammerhead.xertbridge.XertBridge;

import io.hammerhead.sdk.v0.Module;
import io.hammerhead.sdk.v0.ModuleFactoryI;
import io.hammerhead.sdk.v0.SdkContext;
import io.hammerhead.sdk.v0.datatype.SdkDataType;

import java.util.ArrayList;
import java.util.List;

public final class XertHammerheadModule extends Module {

    /**
     * The SDK uses this to create the module; each call makes a new instance bound to the given
     * context.
     */
    public static ModuleFactoryI factory = new ModuleFactoryI() {
        @Override
        public Module buildModule(SdkContext context) {
            return new XertHammerheadModule(context);
        }
    };

    public XertHammerheadModule(SdkContext context) {
        super(context);
    }

    /**
     * Each call builds a new list with fresh MPA and XSS data type instances, both sharing this
     * module's context.
     */
    @Override
    public List<SdkDataType> provideDataTypes() {

        List<SdkDataType> dataTypesToProvide = new ArrayList<>();
        dataTypesToProvide.add(new XertHHDataTypeMPA(getContext()));
        dataTypesToProvide.add(new XertHHDataTypeXSS(getContext()));
        return dataTypesToProvide;
    }

    @Override
    public boolean onStart() {
        XertBridge.instance(getContext()).onRideStarted();
        return super.onStart();
    }

    @Override
    public boolean onEnd() {
        XertBridge.instance(getContext()).onRideEnded();
        return super.onEnd();
    }

    @Override
    public boolean onPause() {
        XertBridge.instance(getContext()).onRidePaused();
        return super.onPause();
    }

    @Override
    public boolean onResume() {
        XertBridge.instance(getContext()).onRideResumed();
        return super.onResume();
    }

    @Override
    public boolean onLap() {
        return super.onLap();
    }

    @Override
    public String getName() {
        return "XERT";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    public void initialize() {

    }
}
