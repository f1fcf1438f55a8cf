package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.mapping.IJPIMappingService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLRewriterUtil {

	public enum MappingStyle {
		JPI_TO_URL, URL_TO_JPI
	}

	/**
	 * Group 2 is the tag's attribute text and group 4 the trimmed link text; group 4 is null when
	 * no closing tag follows. Lazy quantifiers make each match stop at the first closing tag of the
	 * element it opened.
	 */
	public static final Pattern PATTERN_LINK = Pattern.compile(
			"<(a|area)\\s+?([^>]*)/?>(\\s*(.*?)\\s*</\\1>)?", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	public static final Pattern PATTERN_HREF = Pattern.compile("\\s*href\\s*?=\\s*?\"(.*?)\"",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	
	/**
	 * Convert all JPI links to URL links
	 * @param mappingService the mappingService to use for conversion.
	 * @param sourceContent html text to convert
	 * @return the html text with JPI links converted to URL links
	 * @throws TeamRepositoryException 
	 */
	public static String jpiToUrl(IJPIMappingService mappingService, String sourceContent) throws TeamRepositoryException {
		return doConvert(mappingService, sourceContent, MappingStyle.JPI_TO_URL);
	}
	
	/**
	 * Convert all URL links to JPI links
	 * @param mappingService the mappingService to use for conversion.
	 * @param sourceContent html text to convert
	 * @return the html text with URL links converted to JPI links
	 * @throws TeamRepositoryException 
	 */
	public static String urlToJpi(IJPIMappingService mappingService, String sourceContent) throws TeamRepositoryException {
		return doConvert(mappingService, sourceContent, MappingStyle.URL_TO_JPI);
	}
	
	/**
	 * Only links whose href changes are rewritten. Unchanged links get no appendReplacement call,
	 * so the next appendReplacement or the final appendTail copies them over verbatim.
	 */
	private static String doConvert(IJPIMappingService mappingService, String sourceContent, MappingStyle mappingStyle) throws TeamRepositoryException {
		Matcher m = PATTERN_LINK.matcher(sourceContent);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String link = m.group(2);
			String linkText = m.group(4);

			// get the href link
			Matcher m2 = PATTERN_HREF.matcher(link);

			if (m2.find()) {
				// we have an href link, try to convert
				String href = m2.group(1);
				String converted = null;
				switch (mappingStyle) {
				case JPI_TO_URL:
					converted = mappingService.jpiToUrl(href);
					break;
				case URL_TO_JPI:
					converted = mappingService.urlToJpi(href);
					break;
				default:
					converted = href;
				}
				if (!converted.equals(href)) {
					// build the replacement link first
					String hrefReplacement = new StringBuilder(link.substring(m2.start(),
							m2.start(1))).append(converted)
							.append(link.substring(m2.end(1), m2.end()))
							.toString();
					StringBuffer tempSb = new StringBuffer();
					// Only the first href in the attribute text is replaced; appendTail keeps the
					// rest. quoteReplacement stops a $ or \ in a URL being read as a group
					// reference.
					m2.appendReplacement(tempSb, Matcher.quoteReplacement(hrefReplacement));
					m2.appendTail(tempSb);
					StringBuilder sbReplacement = new StringBuilder(sourceContent.substring(m.start(),
							m.start(2))).append(tempSb);
					
					// if the link text is the same as the href, update the link text
					// otherwise output the link text unchanged
					if (linkText != null && linkText.equals(href)) {
						// The link text is swapped only when it exactly equals the old href, e.g.
						// <a href="x"> x </a>. The whitespace around it is kept.
						sbReplacement.append(sourceContent.substring(m.end(2),
								m.start(4)));
						sbReplacement.append(converted);
						sbReplacement.append(sourceContent.substring(m.end(4),
								m.end()));
					} else {
						sbReplacement.append(sourceContent.substring(m.end(2),
								m.end()));
					}

					String replacement = sbReplacement.toString();
					// Quoted for the same reason: the rebuilt tag may contain $ or \.
					m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
				}
			}
		}
		m.appendTail(sb);

		return sb.toString();
	}
}
