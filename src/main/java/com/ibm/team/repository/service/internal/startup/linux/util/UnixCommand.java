package com.ibm.team.repository.service.internal.startup.linux.util;

import com.ibm.team.repository.common.util.NLS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads per-process resource limits by running shell commands. Nothing is changed on the system.
 */
public class UnixCommand extends AbstractUnixCommand {
    public static final Log LOGGER = LogFactory.getLog(UnixCommand.class);

    /**
     * Tries ulimit in sh, bash, then ksh, in that order. Only if none of them yields output does
     * it fall back to csh's limit command. The text "unlimited", in any letter case, maps to
     * Long.MAX_VALUE.
     */
    private static long ulimit(String cShellOutputIdentifier, String cmdSwitch)
            throws CommandExecutionFailedException {
        String ulimit = null;

        List<String> shells = new ArrayList<String>();
        // Check the available shells to put in the iterator
        if (shExist()) {
            shells.add("sh");
        }

        if (bashExist()) {
            shells.add("bash");
        }

        if (kshExist()) {
            shells.add("ksh");
        }

        if (!shells.isEmpty()) {
            // The loop stops at the first non-null result, so later shells are not run once one
            // succeeds.
            for (Iterator<String> shellIter = shells.iterator(); shellIter
                    .hasNext() && ulimit == null;) {
                String shell = shellIter.next();
                try {
                    ulimit = runUlimit(shell, cmdSwitch);
                } catch (CommandExecutionFailedException ex) {
                    // A failing shell is only logged, so the next shell, and then csh, still get a
                    // chance.
                    LOGGER.info(NLS.bind(
                            "Could not execute the ulimit command with option \"{0}\" on shell: \"{1}\"",
                            cmdSwitch, new Object[] { shell }), ex);
                }
            }
        }

        if (ulimit == null && cshExist()) {
            ulimit = runLimit(cShellOutputIdentifier);
        }

        if (ulimit == null) {
            throw new CommandExecutionFailedException(
                    "The output could not be determined by running either the ulimit or limit command.");
        }

        if (ulimit.equalsIgnoreCase("unlimited")) {
            return Long.MAX_VALUE;
        } else {
            try {
                // An empty or non-numeric value, such as an empty match from the csh output, lands
                // here and is reported as CommandExecutionFailedException.
                return Long.parseLong(ulimit);
            } catch (NumberFormatException e) {
                throw new CommandExecutionFailedException(
                        String
                                .format(
                                        "The value from the output of ulimit command could not be converted to long.  The output: %s",
                                        ulimit));
            }
        }
    }

    /**
     * <p>
     * Execute the command <i>ulimit -u</i> to get the maximum number of
     * processes available per user process. If the shell used for execution of
     * ulimit command has it built-in and the command executes successfully,
     * then we return the results the command. If the results are that of a
     * shell that was unable to execute the command, then we will perform the
     * following additional steps:
     * </p>
     * <ol>
     * <li>Check if csh shell is available</li>
     * <li>If yes, execute <i>limit</i> command</li>
     * <li>Extract the <i>maxproc</i> value.</li>
     * </ol>
     * <p>
     * If the value is "unlimited", we return Long.MAX_VALUE else we return the
     * numeric value that is returned from csh shell.
     * </p>
     * 
     * @return The maximum number of processes available to a single user
     *         process. If the value is "unlimited", we return Long.MAX_VALUE.
     * @throws CommandExecutionFailedException
     *             If we are unable to get the result of the <i>ulimit -u</i>
     *             command.
     */
    public static long maxProcesses() throws CommandExecutionFailedException {
        // "maxproc" is the label searched for in csh limit output, and "u" is the ulimit switch.
        return ulimit("maxproc", "u");
    }

    /**
     * Retrieve the number of concurrent open file descriptors allowed for a
     * process.
     * 
     * @return The open file descriptors limit.
     * @throws CommandExecutionFailedException
     *             If we are unable to get the result of the <i>ulimit -n
     *             </i>command.
     */
    public static long openFileHandleLimit()
            throws CommandExecutionFailedException {
        // "descriptors" is the csh limit label, and "n" is the ulimit switch.
        return ulimit("descriptors", "n");
    }

    private static String runUlimit(String shell, String option)
            throws CommandExecutionFailedException {
        return run(shell, String.format("ulimit -%s", option));
    }

    private static String runLimit(String identifier)
            throws CommandExecutionFailedException {
        String output = run("csh", "limit");

        // Matches like the following:
        // <identifier> unlimited|<value>
        Pattern p = Pattern.compile(String.format(
                "%s[\\s]*(([\\w]*))",
                identifier));
        Matcher m = p.matcher(output);

        String limit = null;
        // Null is returned when the identifier does not appear, and the caller then throws its own
        // failure.
        if (m.find() && m.groupCount() == 2) {
            limit = m.group(1);
        }

        return limit;
    }

    private static String run(String shell, String commandWithArgs)
            throws CommandExecutionFailedException {
        CommandExecutor executor = new CommandExecutor();
        // Runs "shell -c command" so that ulimit, a shell builtin, is evaluated by that shell.
        return executor.execute(shell, "-c", commandWithArgs);
    }
}
