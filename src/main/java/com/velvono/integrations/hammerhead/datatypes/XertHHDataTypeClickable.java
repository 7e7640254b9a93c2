/*
 * Base for data fields that render a tappable card and push one numeric value per update into a
 * stream. startView builds the card RemoteViews, wires a tap to RecordingActivity unless the view
 * is compact, and hands the views over through the StreamContext. startStream stores the emitter
 * weakly, clears the field and registers a cancel listener. Subclasses turn each input into a
 * double in getData; onNext wraps it under a fixed key in a DataEvent, and idle emits a ClearEvent
 * instead. Both emit nothing until startStream has stored an emitter that is still reachable.
 */
package com.velvono.integrations.hammerhead.datatypes;

import display.CarbsMetric;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import kotlin.Unit;

import com.velvono.xertebc.home.RecordingActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import datatype.DataTypeBase;

import stream.StreamContext;
import stream.StreamEmitter;

import models.ClearEvent;
import models.DataEvent;
import models.DataPoint;
import models.ViewConfig;
import models.ViewUpdate;

public abstract class XertHHDataTypeClickable<T> extends DataTypeBase {
    private final String packageName;
    /**
     * Held weakly so this field does not keep a stream emitter alive; it starts as an empty
     * reference.
     */
    private WeakReference<StreamEmitter> emitter;

    /**
     * Emits a ClearEvent on the given emitter and empties the stored reference, so later onNext
     * and idle calls emit nothing until startStream runs again; always returns Unit.INSTANCE.
     */
    public static Unit cancelStream(StreamEmitter streamEmitter, XertHHDataTypeClickable xertHHDataTypeClickable) {
        return startStream$lambda$0(streamEmitter, xertHHDataTypeClickable);
    }

    private static final Unit startStream$lambda$0(StreamEmitter streamEmitter, XertHHDataTypeClickable xertHHDataTypeClickable) {
        streamEmitter.emit(ClearEvent.INSTANCE);
        xertHHDataTypeClickable.emitter = new WeakReference<>(null);
        return Unit.INSTANCE;
    }

    @Override
    public void startView(Context context, ViewConfig config, StreamContext emitter) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(emitter, "emitter");


        // The card is built for this type's packageName, not for the package carried by the
        // StreamContext.
        RemoteViews v = new RemoteViews(packageName, com.velvono.xertebc.R.layout.hammerhead_card);

        // Compact views get no tap action; only full-size cards open the recording screen.
        if(!config.compact)
        {
            Intent i = new Intent(context, RecordingActivity.class);
            i.setAction("com.velvono.xertebc.pro.RECORDING");
            i.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK is needed because the context need not be an Activity; CLEAR_TASK clears
            // the task the activity is launched into before it starts.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The Intent and request code never vary, so every card built here resolves to the
            // same PendingIntent.
            PendingIntent pi = PendingIntent.getActivity(context, 314159 /*request code*/, i,
                    PendingIntent.FLAG_MUTABLE);
            v.setOnClickPendingIntent( com.velvono.xertebc.R.id.hammerhead_card_area, pi);
        }


        StreamContext streamContext = emitter;
        ViewUpdate viewUpdate = new ViewUpdate();
        streamContext.updates.send(viewUpdate); // Send an update request

        // The bundle carries the RemoteViews under "view" and the stream's own package under
        // "package", and is passed on only after the ViewUpdate request has been sent.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("view",  v);
        bundle.putString("package",  emitter.packageName);
        emitter.consumer.onNext(bundle); // Negotiate the view

    }

    /**
     * super must run first in Java, so the superclass receives extension and typeId before the
     * null checks below.
     */
    public XertHHDataTypeClickable(final String extension, final String packageName, final String typeId) {
        super(extension,typeId );
        Intrinsics.checkNotNullParameter(extension, "extension");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(typeId, "typeId");
        this.packageName = packageName;
        emitter = new WeakReference<StreamEmitter>(null);
    }

    public final String getPackageName() {
        return packageName;
    }

    /**
     * Maps one input to the double that onNext emits; anything it throws is swallowed by onNext.
     */
    public abstract double getData(T dataToRecord);

    @Override
    public void startStream(final StreamEmitter emitter) {

        Intrinsics.checkNotNullParameter(emitter, "emitter");

        emitter.toString();

        // Replaces any previously stored emitter, and the field is cleared at once so no old value
        // shows before the first data point.
        this.emitter = new WeakReference<StreamEmitter>(emitter);
        emitter.emit(ClearEvent.INSTANCE);
        emitter.setCancelListener(new CarbsMetric(emitter, 1, this));
    }

    public final void onNext(final T t) {
        try {
            // get() returns null after cancelStream or once the emitter has been
            // garbage-collected, and the sample is then dropped.
            StreamEmitter streamEmitter = emitter.get();
            if (streamEmitter != null) {
                String dataTypeId = getDataTypeId();
                // The value goes into a one-entry map; e.g. getData returning 42.0 yields
                // {FIELD_SINGLE_ID=42.0} in a DataPoint tagged with getDataTypeId().
                String KEY_SENSOR_DATA = "FIELD_SINGLE_ID";
                double value = getData(t);
                Map singletonMap = Collections.singletonMap(KEY_SENSOR_DATA, value);
                Intrinsics.checkNotNullExpressionValue(singletonMap, "singletonMap(...)");
                streamEmitter.emit(new DataEvent(new DataPoint(dataTypeId, singletonMap)));
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Blanks the field without a value, under the same null check and catch-all as onNext.
     */
    public final void idle() {
        try {
            StreamEmitter streamEmitter = emitter.get();
            if (streamEmitter != null) {
                streamEmitter.emit(ClearEvent.INSTANCE);
            }
        } catch (Throwable unused) {
        }
    }
}
