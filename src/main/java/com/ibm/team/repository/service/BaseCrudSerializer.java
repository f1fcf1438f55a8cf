package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IVirtual;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.marshal.MarshalFactory;
import com.ibm.team.repository.common.internal.marshal.Marshaller;
import com.ibm.team.repository.common.internal.marshal.MarshallerType;
import com.ibm.team.repository.common.serialize.ISerializer2;
import com.ibm.team.repository.common.serialize.IURISerializer;
import com.ibm.team.repository.common.transport.HttpUtil;
import com.ibm.team.repository.common.transport.HttpUtil.CharsetEncoding;
import com.ibm.team.repository.common.transport.HttpUtil.MediaType;
import com.ibm.team.repository.common.transport.ServerHttpUtil;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.ComponentConfigurationContext;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base implementation of the ICrudSerializer interface
 */
public class BaseCrudSerializer implements ICrudSerializer
{
  private final ICrudService  _crudService;
  private final IURISerializer _uriSerializer;
  private final String        _repoUri;

  /** The foundation component tag */
  private static final String FOUNDATION_COMPONENT_TAG = "com.ibm.team.jazz.foundation";

  /** The RTC component tag */
  private static final String RTC_COMPONENT_TAG        = "com.ibm.team.rtc";

  /** The 3.0 version */
  private static final String THREE_DOT_OH             = "3.0";

  /**
   * The default configuration versions to use for requesting configurations
   */
  private static final Map<String, String> DEFAULT_REQUESTING_CONFIGURATION;

  /**
   * Both the foundation and RTC component tags default to "3.0". The marshaller receives this map
   * only when the request context supplies no configuration of its own.
   */
  static
  {
    DEFAULT_REQUESTING_CONFIGURATION = new HashMap<String, String>(3);
    // The default requesting configuration will be 3.0
    DEFAULT_REQUESTING_CONFIGURATION.put(FOUNDATION_COMPONENT_TAG, THREE_DOT_OH);
    DEFAULT_REQUESTING_CONFIGURATION.put(RTC_COMPONENT_TAG, THREE_DOT_OH);
  }

  private static Log _logger = LogFactory.getLog(BaseCrudSerializer.class);

  /**
   * Constructor
   *
   * @param crudService the ICrudService
   * @param repoUri repository URI
   */
  protected BaseCrudSerializer(ICrudService crudService, String repoUri)
  {
    if (crudService == null)
    {
      throw new IllegalArgumentException("crudService must not be null");
    }
    if (repoUri == null)
    {
      throw new IllegalArgumentException("repoUri must not be null");
    }

    _crudService = crudService;
    // One URI serializer is built from the CRUD service and shared by every JSON serializer this
    // instance creates.
    _uriSerializer = new BaseUriSerializer(_crudService);
    _repoUri = repoUri;
  }

  /**
   * Returns the location of the item
   *
   * @param item the item
   * @return the location
   * @throws TeamRepositoryException
   * @throws URISyntaxException
   */
  public Location getLocation(Object item) throws TeamRepositoryException, URISyntaxException
  {
    if (item == null)
    {
      throw new IllegalArgumentException("item must not be null");
    }

    return _crudService.getLocation(item);
  }

  /**
   * Serializes the item as the appropriate body of a GET response.
   *
   * @param request the HttpServletRequest for this invocation
   * @param response the HttpServletResponseHandling this request
   * @param loc the Location of the resource being rest retrieved
   * @param item the item
   */
  public void serializeItem(HttpServletRequest request, HttpServletResponse response, Location loc, IItem item)
      throws IOException
  {
    if (request == null)
    {
      throw new IllegalArgumentException("request must not be null");
    }
    if (response == null)
    {
      throw new IllegalArgumentException("response must not be null");
    }
    if (loc == null)
    {
      throw new IllegalArgumentException("loc must not be null");
    }
    if (item == null)
    {
      throw new IllegalArgumentException("item must not be null");
    }

    // The content type is first derived from the request. For ANY it is replaced by JSON further
    // down, before any body bytes are written.
    ServerHttpUtil.setContentType(request, response);
    // set the HTTP response's status code
    response.setStatus(HttpServletResponse.SC_OK);

    MediaType mimeType = ServerHttpUtil.getRequestedRepresentation(request);
    CharsetEncoding charset = ServerHttpUtil.getCharset(request);

    // The stream is flushed and closed only on success. On failure, nothing buffered here is
    // flushed before the error is sent.
    OutputStream oStream = new BufferedOutputStream(response.getOutputStream());

    try
    {
      // JSON, TEXT_PLAIN and ANY are all written as JSON through ISerializer2. Every other type
      // goes to the marshaller.
      if ((mimeType == MediaType.JSON) || (mimeType == MediaType.TEXT_PLAIN) || (mimeType == MediaType.ANY))
      {
        if (mimeType == MediaType.ANY)
        {
          // ANY gets an explicit JSON content type because JSON is what will be written.
          ServerHttpUtil.setContentType(MediaType.JSON, charset, response);
        }

        ISerializer2 serializer = ISerializer2.FACTORY.newInstance(MediaType.JSON, loc.getRepoUri(), ServerHttpUtil
            .prettyPrintRequested(request), _uriSerializer);

        Writer writer = HttpUtil.createWriter(oStream, charset);
        ((ISerializer2) serializer).serialize(item, writer);
      }
      else
      {
        // Only non-JSON types reach this call. XML and TEXT map to EOBJECT_LITERAL, and any other
        // type throws IllegalArgumentException, which the catch below turns into an error
        // response.
        MarshallerType marshallerType = getMarshallerType(mimeType);
        Marshaller marshaller = MarshalFactory.eINSTANCE.getMarshaller(marshallerType);
        // Only the single-item path passes the requesting configuration. The list paths use the
        // overload without it.
        marshaller.marshalObjectToOutputStream(item, oStream, charset.toCharset(), getRequestingConfiguration());
      }
    }
    catch (Exception ex)
    {
      // Any exception, including I/O failures during writing, is logged at debug level and sent as
      // an HTTP error. Its status is derived from the exception, and the method then returns
      // normally.
      String msg = NLS.bind(Messages.getServerString("BaseCrudSerializer.ErrorMarshallingItem"), loc, new Object[] { ex
          .getMessage() });
      _logger.debug(msg);
      ServerHttpUtil.sendError(response, ServerHttpUtil.toHttpStatusCode(ex), msg);
      return;
    }
    oStream.flush();
    oStream.close();
  }

  /**
   * Gets the <tt>Map</tt> of client bundle requesting configurations to use for this request. If none was
   * specified, the 3.0 defaults are used.
   *
   * @return the <tt>Map</tt> of client requesting configurations to use for this request
   */
  private Map<String, String> getRequestingConfiguration()
  {
    // A configuration set on the current request context wins; otherwise the shared 3.0 defaults
    // are returned.
    Map<String, String> specifiedConfig = ComponentConfigurationContext.requestingConfiguration();
    if (specifiedConfig != null)
    {
      return specifiedConfig;
    }
    else
    {
      return DEFAULT_REQUESTING_CONFIGURATION;
    }
  }

  /**
   * Serializes the list of items as the appropriate body of a GET response.
   *
   * @param request the HttpServletRequest for this invocation
   * @param response the HttpServletResponse handling this request
   * @param loc the Location of the resource being rest retrieved
   * @param items the list of items
   */
  public void serializeItems(HttpServletRequest request, HttpServletResponse response, Location loc, List<IItem> items)
      throws IOException
  {
    if (request == null)
    {
      throw new IllegalArgumentException("request must not be null");
    }
    if (response == null)
    {
      throw new IllegalArgumentException("response must not be null");
    }
    if (loc == null)
    {
      throw new IllegalArgumentException("loc must not be null");
    }
    if (items == null)
    {
      throw new IllegalArgumentException("items must not be null");
    }

    ServerHttpUtil.setContentType(request, response);
    // set the HTTP response's status code
    response.setStatus(HttpServletResponse.SC_OK);

    MediaType mimeType = ServerHttpUtil.getRequestedRepresentation(request);
    CharsetEncoding charset = ServerHttpUtil.getCharset(request);

    OutputStream oStream = new BufferedOutputStream(response.getOutputStream());

    try
    {
      if ((mimeType == MediaType.JSON) || (mimeType == MediaType.TEXT_PLAIN) || (mimeType == MediaType.ANY))
      {
        if (mimeType == MediaType.ANY)
        {
          ServerHttpUtil.setContentType(MediaType.JSON, charset, response);
        }

        ISerializer2 serializer = ISerializer2.FACTORY.newInstance(MediaType.JSON, loc.getRepoUri(), ServerHttpUtil
            .prettyPrintRequested(request), _uriSerializer);

        Writer writer = HttpUtil.createWriter(oStream, charset);
        ((ISerializer2) serializer).serialize(items, writer);
      }
      else
      {
        // An empty list in a non-JSON representation writes no body, although status 200 has
        // already been set.
        if (items.size() != 0)
        {
          // A list of two or more elements is marshalled as the List object itself.
          Object object = items;

          // A single-element list is marshalled as the item itself
          if (items.size() == 1)
          {
            object = items.iterator().next();
          }

          MarshallerType marshallerType = getMarshallerType(mimeType);
          Marshaller marshaller = MarshalFactory.eINSTANCE.getMarshaller(marshallerType);
          marshaller.marshalObjectToOutputStream(object, oStream, charset.toCharset());
        }
      }
    }
    catch (Exception ex)
    {
      String msg = NLS.bind(Messages.getServerString("BaseCrudSerializer.ErrorMarshallingItem"), loc, new Object[] { ex
          .getMessage() });
      _logger.debug(msg);
      ServerHttpUtil.sendError(response, ServerHttpUtil.toHttpStatusCode(ex), msg);
      return;
    }
    oStream.flush();
    oStream.close();
  }

  /**
   * Serializes the virtual item as the appropriate body of a GET response.
   *
   * @param request the HttpServletRequest for this invocation
   * @param response the HttpServletResponse handling this request
   * @param loc the Location of the resource being rest retrieved
   * @param item the virtual item
   */
  public void serializeVirtual(HttpServletRequest request, HttpServletResponse response, Location loc, IVirtual item)
      throws IOException
  {
    if (request == null)
    {
      throw new IllegalArgumentException("request must not be null");
    }
    if (response == null)
    {
      throw new IllegalArgumentException("response must not be null");
    }
    if (loc == null)
    {
      throw new IllegalArgumentException("loc must not be null");
    }
    if (item == null)
    {
      throw new IllegalArgumentException("item must not be null");
    }

    ServerHttpUtil.setContentType(request, response);
    // set the HTTP response's status code
    response.setStatus(HttpServletResponse.SC_OK);

    MediaType mimeType = ServerHttpUtil.getRequestedRepresentation(request);
    CharsetEncoding charset = ServerHttpUtil.getCharset(request);

    OutputStream oStream = new BufferedOutputStream(response.getOutputStream());

    try
    {
      // Virtuals are not supported for Marshalling; they are always written using ISerializer2.
      if ((mimeType == MediaType.ANY) || (mimeType == MediaType.TEXT_PLAIN))
      {
        if (mimeType == MediaType.ANY)
        {
          ServerHttpUtil.setContentType(MediaType.JSON, charset, response);
        }
      }

      // The serializer receives the requested media type as it is, not forced to JSON.
      ISerializer2 serializer = ISerializer2.FACTORY.newInstance(mimeType, loc.getRepoUri(), ServerHttpUtil
          .prettyPrintRequested(request), _uriSerializer);

      Writer writer = HttpUtil.createWriter(oStream, charset);
      serializer.serialize(item, writer);
    }
    catch (Exception ex)
    {
      String msg = NLS.bind(Messages.getServerString("BaseCrudSerializer.ErrorMarshallingItem"), loc, new Object[] { ex
          .getMessage() });
      _logger.debug(msg);
      ServerHttpUtil.sendError(response, ServerHttpUtil.toHttpStatusCode(ex), msg);
      return;
    }
    oStream.flush();
    oStream.close();
  }

  /**
   * Serializes the virtual items as the appropriate body of a GET response.
   *
   * @param request the HttpServletRequest for this invocation
   * @param response the HttpServletResponse handling this request
   * @param loc the Location of the resource being rest retrieved
   * @param items the list of virtual items
   */
  public void serializeVirtuals(HttpServletRequest request, HttpServletResponse response, Location loc,
      List<IVirtual> items) throws IOException
  {
    if (request == null)
    {
      throw new IllegalArgumentException("request must not be null");
    }
    if (response == null)
    {
      throw new IllegalArgumentException("response must not be null");
    }
    if (loc == null)
    {
      throw new IllegalArgumentException("loc must not be null");
    }
    if (items == null)
    {
      throw new IllegalArgumentException("items must not be null");
    }

    // An empty list returns status 200 with no content type and no body, before the output stream
    // is opened.
    if (items.size() == 0)
    {
      response.setStatus(HttpServletResponse.SC_OK);
      return;
    }

    ServerHttpUtil.setContentType(request, response);
    // set the HTTP response's status code
    response.setStatus(HttpServletResponse.SC_OK);

    MediaType mimeType = ServerHttpUtil.getRequestedRepresentation(request);
    CharsetEncoding charset = ServerHttpUtil.getCharset(request);

    OutputStream oStream = new BufferedOutputStream(response.getOutputStream());

    try
    {
      if ((mimeType == MediaType.ANY) || (mimeType == MediaType.TEXT_PLAIN))
      {
        // ANY and TEXT_PLAIN are both serialized as JSON.
        if (mimeType == MediaType.ANY)
        {
          ServerHttpUtil.setContentType(MediaType.JSON, charset, response);
        }
        mimeType = MediaType.JSON;
      }

      ISerializer2 serializer = ISerializer2.FACTORY.newInstance(mimeType, loc.getRepoUri(), ServerHttpUtil
          .prettyPrintRequested(request), _uriSerializer);

      Writer writer = HttpUtil.createWriter(oStream, charset);
      serializer.serializeVirtuals(items, writer);
    }
    catch (Exception ex)
    {
      // This uses a separate message key from the single-item and item-list paths.
      String msg = NLS.bind(Messages.getServerString("BaseCrudSerializer.ErrorMarshallingVirtual"), loc, new Object[] { ex
          .getMessage() });
      _logger.debug(msg);
      ServerHttpUtil.sendError(response, ServerHttpUtil.toHttpStatusCode(ex), msg);
      return;
    }
    oStream.flush();
    oStream.close();

  }
  public void serialize(HttpServletRequest request, HttpServletResponse response, Location loc, Object items)
  throws IOException
{
    if (request == null)
    {
      throw new IllegalArgumentException("request must not be null");
    }
    if (response == null)
    {
      throw new IllegalArgumentException("response must not be null");
    }
    if (loc == null)
    {
      throw new IllegalArgumentException("loc must not be null");
    }
    if (items == null)
    {
      throw new IllegalArgumentException("items must not be null");
    }
    // Only IItem, IVirtual or a List is accepted. An object that is both IItem and IVirtual goes
    // to serializeItem, because IItem is tested first.
    if (!(items instanceof IItem) && !(items instanceof IVirtual) &&
           !(items instanceof List))
    {
      throw new IllegalArgumentException("items must be of type IItem, IVirtual, or List");
    }
    if (items instanceof IItem)
    {
      serializeItem(request, response, loc, (IItem)items);
    }
    else if (items instanceof IVirtual)
    {
      serializeVirtual(request, response, loc, (IVirtual)items);
    }
    else // List
    {
      List lst = (List)items;
      Iterator iter = lst.iterator();
      // Every element is checked before any header or status is set. A bad element therefore
      // throws without this method touching the response. An empty list and a list mixing items
      // and virtuals both pass.
      while (iter.hasNext())
      {
          Object o = iter.next();
          if (!(o instanceof IItem) && !(o instanceof IVirtual))
          {
              throw new IllegalArgumentException("Object to be serialized must be either IItem or IVirtual");
          }
      }
      ServerHttpUtil.setContentType(request, response);
      // set the HTTP response's status code
      response.setStatus(HttpServletResponse.SC_OK);


      MediaType mimeType = ServerHttpUtil.getRequestedRepresentation(request);
      CharsetEncoding charset = ServerHttpUtil.getCharset(request);

      OutputStream oStream = new BufferedOutputStream(response.getOutputStream());
      try
      {
        if ((mimeType == MediaType.JSON) || (mimeType == MediaType.TEXT_PLAIN) || (mimeType == MediaType.ANY))
        {
          if (mimeType == MediaType.ANY)
          {
            ServerHttpUtil.setContentType(MediaType.JSON, charset, response);
          }

          ISerializer2 serializer = ISerializer2.FACTORY.newInstance(MediaType.JSON, loc.getRepoUri(),
              ServerHttpUtil.prettyPrintRequested(request), _uriSerializer);

          Writer writer = HttpUtil.createWriter(oStream, charset);
          ((ISerializer2) serializer).serialize(lst, writer);
        }
        else
        {
          // Same rule as serializeItems: an empty list writes nothing, and one element is
          // marshalled on its own.
          if (lst.size() != 0)
          {
            Object object = lst;

            // A single-element list is marshalled as the item itself
            if (lst.size() == 1)
            {
              object = lst.iterator().next();
            }

            MarshallerType marshallerType = getMarshallerType(mimeType);
            Marshaller marshaller = MarshalFactory.eINSTANCE.getMarshaller(marshallerType);
            marshaller.marshalObjectToOutputStream(object, oStream, charset.toCharset());
          }
        }
      }
      catch (Exception ex)
      {
        String msg = NLS.bind(Messages.getServerString("BaseCrudSerializer.ErrorMarshallingItem"), loc, new Object[] { ex
            .getMessage() });
        _logger.debug(msg);
        ServerHttpUtil.sendError(response, ServerHttpUtil.toHttpStatusCode(ex), msg);
        return;
      }
      oStream.flush();
      oStream.close();
    }
}

  /**
   *  Serialize the error message.
   */
  public void serializeError(HttpServletRequest request, HttpServletResponse response, Throwable ex, Integer status)
    throws IOException
  {
    // Errors are serialized against the repository URI fixed at construction, not the URI of any
    // Location.
    ServerHttpUtil.serializeError(request, response, _repoUri, ex, status);
  }

  /**
   * Returns the marshaller type associated with the mime type.
   *
   * @param mimeType the MimeType
   * @return the MarshallerType
   */
  private MarshallerType getMarshallerType(MediaType mimeType)
  {
    if (mimeType == null)
    {
      throw new IllegalArgumentException("mimeType must not be null");
    }

    MarshallerType marshallerType = null;

    // ANY maps to EOBJECT_LITERAL here, but the public serialize methods send ANY to the JSON path
    // before calling this.
    if ((mimeType == MediaType.JSON) || (mimeType == MediaType.TEXT_PLAIN))
    {
      marshallerType = MarshallerType.JSON_LITERAL;
    }
    else if ((mimeType == MediaType.XML) || (mimeType == MediaType.TEXT) || (mimeType == MediaType.ANY))
    {
      marshallerType = MarshallerType.EOBJECT_LITERAL;
    }
    else
    {
      throw new IllegalArgumentException(String.format("MimeType '%s' not supported", mimeType));
    }

    return marshallerType;
  }
}
