/*
 * Checks UnixCommand's limits against what bash's ulimit prints. It also runs maxProcesses in a
 * child JVM whose PATH holds only scripted sh and bash. There, sh exits with 2 and is passed over
 * for bash; bash printing "UNLIMITED" gives Long.MAX_VALUE, while "lots" makes maxProcesses throw
 * CommandExecutionFailedException, which the child prints as "failed".
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;

import com.ibm.team.repository.service.internal.startup.linux.util.CommandExecutionFailedException;
import com.ibm.team.repository.service.internal.startup.linux.util.UnixCommand;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Unix resource limits, read through the shells.
 */
public class UnixCommandTest {

	private static long ulimit(String option) throws Exception {
		Process process = new ProcessBuilder("bash", "-c", "ulimit -" + option).start(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Output is read fully before waitFor, and trim drops the trailing newline so the number
		// parses.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		process.waitFor();
		// The shell prints "unlimited" for an unbounded limit; the test expects UnixCommand to
		// report that as Long.MAX_VALUE.
		return "unlimited".equals(output) ? Long.MAX_VALUE : Long.parseLong(output); //$NON-NLS-1$
	}

	@Test
	public void limitsAreWhatTheShellAnswers() throws Exception {
		assertEquals(ulimit("u"), UnixCommand.maxProcesses()); //$NON-NLS-1$
		assertEquals(ulimit("n"), UnixCommand.openFileHandleLimit()); //$NON-NLS-1$
	}

	/** Prints what maxProcesses gives in a JVM whose PATH holds only the test's shells. */
	public static final class MaxProcesses {
		public static void main(String[] args) {
			try {
				System.out.print(UnixCommand.maxProcesses());
			} catch (CommandExecutionFailedException e) {
				System.out.print("failed"); //$NON-NLS-1$
			}
		}
	}

	private static String maxProcessesWith(String shScript, String bashScript) throws Exception {
		File bin = Files.createTempDirectory("shells").toFile(); //$NON-NLS-1$
		for (String[] shell : new String[][] { { "sh", shScript }, { "bash", bashScript } }) { //$NON-NLS-1$ //$NON-NLS-2$
			File file = new File(bin, shell[0]);
			// The shebang gives an absolute /bin/sh, so the scripts still run although PATH holds
			// only this directory.
			Files.write(file.toPath(), ("#!/bin/sh\n" + shell[1] + "\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
			file.setExecutable(true);
		}
		// Starts the same java executable with this test's classpath, so the child runs the same
		// UnixCommand; only PATH differs.
		ProcessBuilder builder = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"), //$NON-NLS-1$ //$NON-NLS-2$
				MaxProcesses.class.getName());
		builder.environment().put("PATH", bin.getAbsolutePath()); //$NON-NLS-1$
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return output;
	}

	@Test
	public void aRejectingShellIsSkippedAndNonNumericOutputFails() throws Exception {
		// This first case expects the all-caps text to give the same Long.MAX_VALUE as
		// "unlimited".
		assertEquals(String.valueOf(Long.MAX_VALUE), maxProcessesWith("exit 2", "echo UNLIMITED")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("failed", maxProcessesWith("exit 2", "echo lots")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
