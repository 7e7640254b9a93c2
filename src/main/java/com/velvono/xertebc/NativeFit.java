package com.velvono.xertebc;

import java.nio.ByteBuffer;

public abstract class NativeFit {
	static {
		// Loads the native library before either native method can run.
		System.loadLibrary("xert");
	}

	public static native void process(String filePath,long timestamp, ByteBuffer dataPoints, ByteBuffer indexFile, int dayGap);
	public static native void process_v10(String filePath,long timestamp, ByteBuffer dataPoints);
}
