/*
 * Callback interface that receives an integer save status for an activity save event.
 */
package com.velvono.common.upload;

public interface EndActivityListener {
    void onSaveActivityEvent(int saveStatus);
}
