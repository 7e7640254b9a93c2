/*
 * Every display item built on it registers itself with the service under its given name during
 * construction.
 */
package app.trainer;

import com.velvono.xertebc.MainService;

import ui.datafield.DataField;

public abstract class ServiceDisplayItem extends DataField {
    public ServiceDisplayItem(MainService serviceref, String name) {
        super(serviceref);
        serviceref.registerDataField(name, this);
    }
}
