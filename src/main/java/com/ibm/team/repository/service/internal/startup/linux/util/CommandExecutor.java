package com.ibm.team.repository.service.internal.startup.linux.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Runs a command and reads what it writes to its standard output.
 */
public class CommandExecutor {

	/**
	 * @param command the program and its arguments
	 * @return the standard output, trimmed; <code>null</code> when it is empty
	 * @throws CommandExecutionFailedException when the process cannot start, is interrupted or
	 *         exits with a non-zero code
	 */
	public String execute(String... command) throws CommandExecutionFailedException {
		String commandLine = String.join(" ", command); //$NON-NLS-1$
		Process process;
		try {
			process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		} catch (IOException e) {
			throw new CommandExecutionFailedException("Could not start: " + commandLine, e); //$NON-NLS-1$
		}
		try {
			String output = read(process.getInputStream());
			int exitCode = process.waitFor();
			if (exitCode != 0) {
				throw new CommandExecutionFailedException("Exit code " + exitCode + " from: " + commandLine); //$NON-NLS-1$ //$NON-NLS-2$
			}
			output = output.trim();
			return output.length() == 0 ? null : output;
		} catch (IOException e) {
			throw new CommandExecutionFailedException("Could not read the output of: " + commandLine, e); //$NON-NLS-1$
		} catch (InterruptedException e) {
			process.destroy();
			Thread.currentThread().interrupt();
			throw new CommandExecutionFailedException("Interrupted while running: " + commandLine, e); //$NON-NLS-1$
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			in.transferTo(out);
		} finally {
			in.close();
		}
		return out.toString(Charset.defaultCharset().name());
	}
}
