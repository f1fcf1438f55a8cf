package com.ibm.team.repository.service.internal.jfs;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.ibm.team.jfs.app.http.util.DateUtil;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorDetails;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds the FOAF profile RDF model of a contributor and serializes it.
 */
public class ContributorRdfModel {
    /**
     * Path segment placed between repoUrl and the encoded user id to form the photo URL.
     */
    private static final String URL_PHOTO = "/users/photo/";

    private static final String FOAF_URL = "http://xmlns.com/foaf/0.1/";
    private static final String FOAF_PREFIX = "foaf";

    private static final String FOAF_NAME = FOAF_URL + "name";
    private static final String FOAF_NICK = FOAF_URL + "nick";
    private static final String FOAF_MBOX = FOAF_URL + "mbox";
    private static final String FOAF_IMG = FOAF_URL + "img";
    public static final String FOAF_PERSON = FOAF_URL + "Person";

    private static final String EXT_URL = "http://jazz.net/xmlns/foundation/1.0/";
    private static final String EXT_EXTENSION = EXT_URL + "extension";
    private static final String EXT_TYPE = EXT_URL + "type";
    private static final String EXT_KEY = EXT_URL + "key";
    private static final String EXT_VALUE = EXT_URL + "value";
    private static final String TYPE_BIG_DECIMAL = "bigDecimal";
    private static final String TYPE_BOOLEAN = "boolean";
    private static final String TYPE_INTEGER = "integer";
    private static final String TYPE_LARGE_STRING = "largeString";
    private static final String TYPE_LONG = "long";
    private static final String TYPE_MEDIUM_STRING = "mediumString";
    private static final String TYPE_SMALL_STRING = "smallString";
    private static final String TYPE_TIMESTAMP = "timestamp";
    private static final String JFS_URL = "http://jazz.net/xmlns/prod/jazz/jfs/1.0/";
    private static final String JFS_ARCHIVED = JFS_URL + "archived";
    
    private final IContributor contributor;
    private final IContributorDetails details;
    private final String uri;
    private final boolean withExtensions;
    private final String repoUrl;
    
    public ContributorRdfModel(IContributor contributor,
                           IContributorDetails details,
                           String uri,
                           String repoURL,
                           boolean withExtensions) {
        this.contributor = contributor;
        this.details = details;
        this.uri = uri;
        if (repoURL.endsWith("/"))
            this.repoUrl = repoURL.substring(0, repoURL.length()-1);
        else
            this.repoUrl = repoURL;
        this.withExtensions = withExtensions;
    }
    
    public Model makeRdf() {
        // A fresh in-memory model is built on every call, so each call reflects the contributor's
        // current state.
        Model model = ModelFactory.createMemModelMaker().createFreshModel();
        
        // create the resource, and set the correct type
        Resource subject = model.createResource(uri, model.createResource(FOAF_PERSON));

        // Encode using percent-encoded UTF-8
        String mailto = String.format("mailto:%s", encodeEmailAddress(contributor.getEmailAddress()));
        
        // set the mandatory properties
        
        // Name.
        subject.addProperty(model.createProperty(FOAF_NAME), contributor.getName());
        
        // NickName.
        subject.addProperty(model.createProperty(FOAF_NICK), contributor.getUserId());
        
        // e-mail address.
        subject.addProperty(model.createProperty(FOAF_MBOX), model.createResource(mailto));
        
        // is contributor archived?
        subject.addLiteral(model.createProperty(JFS_ARCHIVED), contributor.isArchived());
        
        // set the optional peoperties
        if (details != null)
        {
            // if the photo is not null
            if (details.getPhoto() != null)
            {
                // Encodes the user id so spaces and reserved characters stay inside one path
                // segment, for example "j doe" becomes "j%20doe".
                String safeId = safeUrlEncoding(contributor.getUserId());
                String url = String.format("%s%s%s", repoUrl, URL_PHOTO, safeId);
                subject.addProperty(model.createProperty(FOAF_IMG), model.createResource(url));
            }
            
            // if we want to include extensions
            if (withExtensions) {
                
                // Extensions are emitted only when details is non-null and withExtensions is set.
                Set<String> extensionKeys = details.getExtensionKeys();
                
                // if there are no extensions
                if (extensionKeys.isEmpty()){
                    // return the model
                    return model;
                    
                // there are extensions
                } else {
                    
                    // step through the list of extensions, adding each one to the model
                    for (String extKey : extensionKeys) {
                        
                        // Each key gets its own blank node, which carries the type, key and value
                        // properties.
                        Resource extension = model.createResource();
                        subject.addProperty(model.createProperty(EXT_EXTENSION), extension);
                        
                        Property typeProp = model.createProperty(EXT_TYPE);
                        Property keyProp = model.createProperty(EXT_KEY);
                        Property valueProp = model.createProperty(EXT_VALUE);
                        
                        String typeVal = null;
                        Object extVal = null;
                        // When more than one type is set for the same key, the first check in this
                        // order decides the type and value.
                        if (details.isBigDecimalExtensionSet(extKey)) {
                            typeVal = TYPE_BIG_DECIMAL;
                            extVal = details.getBigDecimalExtension(extKey);
                        } else if (details.isBooleanExtensionSet(extKey)) {
                            typeVal = TYPE_BOOLEAN;
                            extVal = new Boolean(details.getBooleanExtension(extKey));
                        } else if (details.isIntExtensionSet(extKey)) {
                            typeVal = TYPE_INTEGER;
                            extVal = new Integer(details.getIntExtension(extKey));
                        } else if (details.isLargeStringExtensionSet(extKey)) {
                            typeVal = TYPE_LARGE_STRING;
                            extVal = details.getLargeStringExtension(extKey);
                        } else if (details.isLongExtensionSet(extKey)) {
                            typeVal = TYPE_LONG;
                            extVal = new Long(details.getLongExtension(extKey));
                        } else if (details.isMediumStringExtensionSet(extKey)) {
                            typeVal = TYPE_MEDIUM_STRING;
                            extVal = details.getMediumStringExtension(extKey);
                        } else if (details.isStringExtensionSet(extKey)) {
                            typeVal = TYPE_SMALL_STRING;
                            extVal = details.getStringExtension(extKey);
                        } else if (details.isTimestampExtensionSet(extKey)) {
                            typeVal = TYPE_TIMESTAMP;
                            Timestamp t = details.getTimestampExtension(extKey);
                            // Timestamps are written as ISO 8601 text rather than with
                            // Timestamp.toString().
                            extVal = DateUtil.formatTimeISO8601(t);
                        } else {
                            continue;
                        }
                        
                        extension.addProperty(typeProp, typeVal);
                        extension.addProperty(keyProp, extKey);
                        // Every value is stored as a plain string literal. Its type is carried
                        // only by the type property.
                        extension.addProperty(valueProp, extVal.toString());

                    }
                    return model;
                }
            }
        }
        return model;
    }

    
    /**
     * URL-encodes the contributor's user id, with spaces as %20.
     * 
     * @param unsafe the value to encode (the contributor's user id is used)
     * @return the encoded user id, or an empty string if encoding fails
     */
    private String safeUrlEncoding(String unsafe) {
        try {
            // URLEncoder produces form encoding, where a space becomes "+". In a URL path "+" is
            // literal, so it is turned into %20.
            return URLEncoder.encode(contributor.getUserId(), "UTF-8").replace("+", "%20");//$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            // shouldn't happen
            return "";
        }
    }


    public String toXmlString() throws UnsupportedEncodingException {
        Model model = makeRdf();

        //
        // Do namespace prefixing for modules that require it
        //
        Map<String, String> nsMap = new HashMap<String, String>();
        // Only foaf gets a fixed prefix. Other namespaces get prefixes chosen by the writer.
        nsMap.put(FOAF_PREFIX, FOAF_URL);

        model.setNsPrefixes(nsMap);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The abbreviated RDF/XML writer nests the extension blank nodes inside the person
        // element.
        model.write(baos, "RDF/XML-ABBREV");
        // Decoded as UTF-8 to match the encoding the RDF/XML writer uses for byte streams.
        return baos.toString("UTF-8");
    }
    
    /**
     * This is a slight improvement on straight URLEncoding, but not quite to RFC3986 spec.
     * 
     * @param emailAddress the address to encode
     * @return email address with the parts before and after '@' uri encoded
     */
    public static String encodeEmailAddress(String emailAddress) {
        int index = emailAddress.indexOf('@');
        if (index != -1) {
            //Uri encode the part before and after
            return new StringBuilder(encodeSafeUri(emailAddress.substring(0, index))).append('@').append(encodeSafeUri(emailAddress.substring(index+1))).toString();
        } else {
            //e-mail may not have been a valid e-mail, but encode safely
            return encodeSafeUri(emailAddress);
        }
    }
    
    /**
     * Takes the URI URL encoding with UTF-8 and then replaces any literal "+" that are not valid characters for URIs
     * @param uri to encode
     * @return encoded uri
     */
    public static String encodeSafeUri(String uri) {
        try {
            // URLEncoder leaves '.', '-', '*' and '_' as they are and encodes '~' as %7E. This
            // differs from RFC 3986 unreserved characters.
            return URLEncoder.encode(uri, "UTF-8").replace("+", "%20");//$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            // shouldn't happen
            return uri;
        }
    }

    
    
}
