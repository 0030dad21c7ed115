/*
 * Logging front end that sends messages through native code, tagging each one with the caller's
 * class, method and line, read from the current stack trace. The five public methods pass levels 0
 * to 4, and setLogLevel maps the LogLevel constants to the same numbers for the native filter.
 */
package com.brabevel.core.nativecore.wrappers;

public class Plog
{
	static
	{
		// The two native methods below need this library loaded before any of the logging calls
		// run.
		System.loadLibrary("multiplatform");
	}

	public enum LogLevel
	{
		VERBOSE,
		DEBUG,
		INFO,
		WARNING,
		ERROR
	}

	public static void v(String message) { internalGeneralLogger(message, 0); }
	public static void d(String message) { internalGeneralLogger(message, 1); }
	public static void i(String message) { internalGeneralLogger(message, 2); }
	public static void w(String message) { internalGeneralLogger(message, 3); }
	public static void e(String message) { internalGeneralLogger(message, 4); }

	private static void internalGeneralLogger(String message, int logLevel)
	{
		
		int lineNumber;
		String sourceLocation;

		final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

		// The fixed index assumes exactly the current frames between the caller and here; wrapping
		// the public methods in another call would shift it to the wrong frame.
		final String functionPath = stackTrace[4].toString();

		String[] splittedFunctionPath  = functionPath.split("\\.");

		// For "com.x.Foo.bar(Foo.java:42)" the last three dot-separated pieces give
		// "Foo.bar(Foo.java:42)".
		sourceLocation = splittedFunctionPath[splittedFunctionPath.length - 3] + "." + splittedFunctionPath[splittedFunctionPath.length - 2] + "." + splittedFunctionPath[splittedFunctionPath.length - 1];

		String[] arr = functionPath.split("java:");

		if (arr.length > 1) {
			// Here arr[1] is "42)"; dropping the closing parenthesis leaves 42.
			lineNumber = Integer.valueOf(arr[1].substring(0, arr[1].length() - 1));
			LOG(sourceLocation, lineNumber, message, logLevel);
		}
		else {

			// A frame reporting SourceFile splits into one fewer dotted piece, so only the last
			// two are joined.
			arr = functionPath.split("SourceFile:");
			if (arr.length > 1) {
				lineNumber = Integer.valueOf(arr[1].substring(0, arr[1].length() - 1));
				sourceLocation = splittedFunctionPath[splittedFunctionPath.length - 2] + "." + splittedFunctionPath[splittedFunctionPath.length - 1];
				LOG(sourceLocation, lineNumber, message, logLevel);
			}else {
				// With no file name and line, such as a native frame, -1 is sent as the line.
				LOG(sourceLocation, -1, message, logLevel);
			}
		}
	}

	public static void setLogLevel(LogLevel logLevel)
	{
		switch (logLevel)
		{
			case VERBOSE: setLoggerLevel(0); break;
			case DEBUG: setLoggerLevel(1); break;
			case INFO: setLoggerLevel(2); break;
			case WARNING: setLoggerLevel(3); break;
			case ERROR: setLoggerLevel(4); break;
		}
	}

	private native static void LOG(String filePath, int lineNumber, String message, int logLevel);
	private native static void setLoggerLevel(int logLevel);

}
