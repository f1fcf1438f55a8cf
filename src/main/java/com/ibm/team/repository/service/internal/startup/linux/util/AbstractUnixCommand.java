package com.ibm.team.repository.service.internal.startup.linux.util;

import java.io.File;

/**
 * Tells which shells are installed: an executable of the shell's name on the PATH.
 */
public abstract class AbstractUnixCommand {

	protected static boolean shExist() {
		return onPath("sh"); //$NON-NLS-1$
	}

	protected static boolean bashExist() {
		return onPath("bash"); //$NON-NLS-1$
	}

	protected static boolean kshExist() {
		return onPath("ksh"); //$NON-NLS-1$
	}

	protected static boolean cshExist() {
		return onPath("csh"); //$NON-NLS-1$
	}

	private static boolean onPath(String executable) {
		String path = System.getenv("PATH"); //$NON-NLS-1$
		if (path == null) {
			return false;
		}
		for (String folder : path.split(File.pathSeparator)) {
			File file = new File(folder, executable);
			if (file.isFile() && file.canExecute()) {
				return true;
			}
		}
		return false;
	}
}
