/*
 * Parses a dotted version string such as "3.0.1" into integer parts and compares it part by part
 * with another version, where a longer version counts as at least its shorter prefix.
 */
package com.ibm.team.repository.service;

public class ClientVersion
{
  String in;
  int[] parts;

  public ClientVersion(String in)
  {
    this.in = in;
    this.parts = parse(in);
  }

  /**
   * Example: parts 3.0.1 against 3.0 match on both compared parts, the loop ends, and v is not
   * longer, so the result is true; 3 against 3.0 returns false because v has more parts.
   */
  public boolean isAtLeast(int ...v)
  {
    for (int i = 0; i < Math.min(parts.length, v.length); i++)
    {
      if (parts[i] < v[i])
        return false;

      if (parts[i] > v[i])
        return true;
    }
    if (v.length > parts.length)
      return false;

    return true;
  }

  public boolean isAtLeast(String v)
  {
    return isAtLeast(parse(v));
  }

  private static final int[] parse(String in)
  {
    // The dot is escaped because split takes a regular expression, and any part that is not a
    // number makes parseInt throw NumberFormatException.
    String[] p = in.split("\\.");
    int[] parts = new int[p.length];
    for (int i = 0; i < parts.length; i++)
    {
      parts[i] = Integer.parseInt(p[i]);
    }
    return parts;
  }

  @Override
  public String toString()
  {
    return in;
  }
}
