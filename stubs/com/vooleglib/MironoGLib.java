/*
 * Stand-in for the maker's native launcher (a JNI library, not rebuilt): it starts the daemon file
 * at path as a process.
 */
package com.vooleglib;

import java.io.File;

public class MironoGLib {
	/** 0 when the file was started, -1 otherwise. */
	public static int execute(String path) {
		try {
			File file = new File(path);
			if (!file.isFile()) {
				return -1;
			}
			file.setExecutable(true);
			new ProcessBuilder(path).start();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
}
