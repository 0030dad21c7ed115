/*
 * Declares lookup of a file by name, a check that it exists, a listing of names and the backing
 * directory.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;

public interface FileStorage {

	File getFile(String fileName);
	boolean hasFile(String fileName);
	String[] listFileNames();
	File getDirectory();
}
