/*
 * Writes each record followed by a newline, returning false instead of throwing if any step fails.
 */
package com.sellaren.ips.internal.obfuscated;

public class LogEntryWriter {

	JsonWriter2 writer;

	public boolean writeEntry(LogRecordWrapper entry) {
		try {
			new LogRecordWrapper.Adapter().writeRecord(this.writer, entry);
			writer.writeRaw("\n");
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

}
