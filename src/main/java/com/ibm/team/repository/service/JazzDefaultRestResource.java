/*
 * Declares, through the RestResource annotation, the JSON, HTML, XML and URL-encoding serializers
 * and parsers that subclasses of this abstract base resource get. It also registers a filter so
 * that UUID values are written and read as their plain string form rather than as beans.
 */
package com.ibm.team.repository.service;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.ClassType;
import com.ibm.juno.core.filter.PojoFilter;
import com.ibm.juno.core.html.HtmlDocSerializer;
import com.ibm.juno.core.html.HtmlParser;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.juno.core.urlencoding.UrlEncodingParser;
import com.ibm.juno.core.urlencoding.UrlEncodingSerializer;
import com.ibm.juno.core.xml.XmlDocSerializer;
import com.ibm.juno.core.xml.XmlParser;
import com.ibm.juno.server.annotation.RestResource;
import com.ibm.team.repository.common.UUID;

@RestResource(
    serializers={JsonSerializer.class, JsonSerializer.Simple.class, HtmlDocSerializer.class, XmlDocSerializer.class, XmlDocSerializer.Simple.class, UrlEncodingSerializer.class},
    parsers={JsonParser.class, XmlParser.class, HtmlParser.class, UrlEncodingParser.class},
    filters=JazzDefaultRestResource.UuidFilter.class
)
public abstract class JazzDefaultRestResource extends JazzRestResource
{
  private static final long serialVersionUID = 1L;

  // Maps each UUID to its string value when serializing, and turns such a string back into a UUID
  // when parsing.
  public static class UuidFilter extends PojoFilter<UUID,String> {

    @Override
    public String filter(UUID o, BeanContext beanMapFactory) throws SerializeException
    {
      // use the string value of the UUID
      return o.getUuidValue();
    }

    @Override
    public UUID unfilter(String o, ClassType<?> hint, BeanContext beanMapFactory) throws ParseException
    {
      try
      {
        return UUID.valueOf(o);
      }
      catch (IllegalArgumentException e1)
      {
        // The IllegalArgumentException from UUID.valueOf is rethrown as a ParseException carrying
        // the bad value, so a malformed UUID in a request surfaces as a parse error.
        throw new com.ibm.juno.core.parser.ParseException("Invalid UUID value: '%s'", o);
      }
    }

  }

}
