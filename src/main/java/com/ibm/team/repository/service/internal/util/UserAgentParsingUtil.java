/*
 * Turns a user-agent string into a short browser label by a chain of substring checks in which the
 * first match returns. Fixed version tokens are tried first. A second group of checks, for agents
 * that carry a version marker but none of the listed versions, cuts the version digits out with
 * getNumberStartingAt. Unmatched cases go through log, which writes at debug level only when a
 * logger is given.
 */
package com.ibm.team.repository.service.internal.util;

import org.apache.commons.logging.Log;

public class UserAgentParsingUtil {
    
    /**
     * userAgent must be non-null, since the first indexOf would throw on null; logger may be null.
     * Every path returns a label, so callers never get null.
     */
    public static String getBrowser(String userAgent, Log logger)
    {
        // Order decides the label when an agent contains several tokens, so moving a check changes
        // results for such agents.
        if (userAgent.indexOf("Firefox/11") != -1) return "Firefox 11";
        if (userAgent.indexOf("Firefox/10") != -1) return "Firefox 10";
        if (userAgent.indexOf("Firefox/9") != -1) return "Firefox 9";
        if (userAgent.indexOf("Firefox/8") != -1) return "Firefox 8";
        if (userAgent.indexOf("Firefox/7") != -1) return "Firefox 7";
        if (userAgent.indexOf("Firefox/6") != -1) return "Firefox 6";
        if (userAgent.indexOf("Firefox/5") != -1) return "Firefox 5";
        if (userAgent.indexOf("Firefox/4") != -1) return "Firefox 4";
        if (userAgent.indexOf("Firefox/3") != -1) return "Firefox 3";

        if (userAgent.indexOf("MSIE 10") != -1) return "Internet Explorer 10";
        if (userAgent.indexOf("MSIE 9") != -1) return "Internet Explorer 9";
        if (userAgent.indexOf("MSIE 8") != -1) return "Internet Explorer 8";
        if (userAgent.indexOf("MSIE 7") != -1) return "Internet Explorer 7";
        if (userAgent.indexOf("MSIE 6") != -1) return "Internet Explorer 6";
        if (userAgent.indexOf("MSIE 5") != -1) return "Internet Explorer 5";
        if (userAgent.indexOf("MSIE 4") != -1) return "Internet Explorer 4";
        if (userAgent.indexOf("MSIE 3") != -1) return "Internet Explorer 3";
        if (userAgent.indexOf("MSIE 2") != -1) return "Internet Explorer 2";
        
        if (userAgent.indexOf("Chrome") != -1) return "Chrome";
        
        if (userAgent.indexOf("Safari") != -1)
        {
            if (userAgent.indexOf("Version/5") != -1) return "Safari 5";
            if (userAgent.indexOf("Version/4") != -1) return "Safari 4";
            if (userAgent.indexOf("Version/3") != -1) return "Safari 3";
            
            // Reached only when none of the three fixed version tokens matched.
            if (userAgent.indexOf("Version/") != -1)
            {
                // Adding 8, the length of the marker, points at the first character after the
                // slash.
                int versionStart = userAgent.indexOf("Version/") + 8;
                String versionString = getNumberStartingAt(userAgent, versionStart);
                // Null here means no digit follows the marker, or the digits run to the end of the
                // string with nothing after them.
                if (versionString == null)
                {
                    log("Unknown Safari user agent: " + userAgent, logger);
                    return "Safari (unknown)";
                }
                return "Safari " + versionString;
            }
            
            log("Unknown Safari user agent: " + userAgent, logger);
            return "Safari (Unknown)";
        }
        
        if (userAgent.indexOf("Firefox/") != -1)
        {
            int versionStart = userAgent.indexOf("Firefox/") + 8;
            String versionString = getNumberStartingAt(userAgent, versionStart);
            if (versionString == null)
            {
                log("Unknown Firefox user agent: " + userAgent, logger);
                return "Firefox (unknown)";
            }
            return "Firefox " + versionString;
        }
        else if(userAgent.indexOf("Firefox") != -1)
        {
            log("Unknown Firefox user agent: " + userAgent, logger);
            return "Firefox (unknown)";
        }
        
        if (userAgent.indexOf("MSIE ") != -1)
        {
            // Adding 5 skips the marker and its trailing space, the same offset arithmetic as
            // above.
            int versionStart = userAgent.indexOf("MSIE ") + 5;
            String versionString = getNumberStartingAt(userAgent, versionStart);
            if (versionString == null)
            {
                log("Unknown Internet Explorer user agent: " + userAgent, logger);
                return "Internet Explorer (unknown)";
            }
            return "Internet Explorer " + versionString;
        }
        else if (userAgent.indexOf("MSIE") != -1)
        {
            log("Unknown Internet Explorer user agent: " + userAgent, logger);
            return "Internet Explorer (unknown)";
        }

        log("Unknown user agent: " + userAgent, logger);
        return "Unknown";
    }
    
    /**
     * Returns the digits from start up to the first non-digit character. Returns null if there are no digits there
     * or no non-digit character follows them.
     * @param st
     * @param start
     * @return String
     */
    private static String getNumberStartingAt(String st, int start)
    {
        // Example: st "a/12.0", start 2 reads '1' and '2', stops at '.' at index 4 and returns
        // substring(2, 4) = "12".
        for (int end = start;; end++)
        {
            // Digits that reach the end of the string return null instead of a number, so callers
            // report the agent as unknown.
            if (end >= st.length())
            {
                return null;
            }
            
            if (!Character.isDigit(st.charAt(end)))
            {
                // A non-digit right at start means there is no number, e.g. "Version/x".
                if (end == start)
                {
                    return null;
                }
                String numericalString = st.substring(start, end); 
                return numericalString;
            }
        }
    }
 
    /**
     * Logs a String under debug if properly configured using the logger object
     * @param st
     * @param logger
     */
    private static void log(String st, Log logger)
    {        
        // A null logger silently skips logging, so unknown agents can go unrecorded.
        if (logger != null)
        {
        	logger.debug(st);
        }
        
    }
}
