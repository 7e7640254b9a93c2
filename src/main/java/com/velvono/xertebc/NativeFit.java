package com.velvono.xertebc;

import java.nio.ByteBuffer;

public abstract class NativeFit {
	// The FIT file is written in Java with the FIT SDK (FitWriter); dayGap, the callers' store
	// version, doesn't change the layout of the points.

	public static void process(String filePath,long timestamp, ByteBuffer dataPoints, ByteBuffer indexFile, int dayGap) {
		FitWriter.write(filePath, timestamp, dataPoints, indexFile);
	}
	public static void process_v10(String filePath,long timestamp, ByteBuffer dataPoints) {
		FitWriter.write(filePath, timestamp, dataPoints, null);
	}
}
