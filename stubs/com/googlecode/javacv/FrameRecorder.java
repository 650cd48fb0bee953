// Stands in for JavaCV's FrameRecorder: only its Exception, which the recorder raises.
package com.googlecode.javacv;

public abstract class FrameRecorder {

	public static class Exception extends java.lang.Exception {
		public Exception(String message) {
			super(message);
		}

		public Exception(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
