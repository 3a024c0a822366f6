/*
 * Supplies the Swedish texts for the provider-group messages as a ListResourceBundle;
 * ResourceBundle obtains the key and pattern pairs from CONTENTS through getContents and answers
 * getString calls for the numeric keys declared here.
 */
package oracle.webdb.providerGroup.v1.resource;

import java.util.ListResourceBundle;

/**
 * The _sv suffix ties this class to a Swedish locale when ResourceBundle.getBundle is called with
 * the base name.
 */
public class ProviderGroupMessages_sv extends ListResourceBundle {

    /**
     * Base bundle name shared with the other locale variants.
     */
    public static final String CLASS_NAME = "oracle.webdb.providerGroup.v1.resource.ProviderGroupMessages";

    /**
     * Keys are plain strings "1" to "17", unique within the class. A lookup with a key not present
     * here and not in any parent bundle throws MissingResourceException.
     */
    public static final String INIT_PROPERTY_NOT_DEFINIED       = "1";      
    public static final String ERROR_RETRIEVING_METADATA        = "2";
    public static final String DATABASE_CONNECT_STRING          = "3";
    public static final String CANT_CREATE_PORTAL_SESSION       = "4";
    public static final String ERROR_READING_FILE               = "5";
    public static final String ERROR_PARSING_XML_FILE           = "6";
    public static final String ERROR_BUILDING_APP_OBJECTS       = "7";
    public static final String CLASS_NOT_FOUND                  = "8";
    public static final String ILLEGAL_ACCESS_TO_CLASS          = "9";
    public static final String CANT_INSTANTIATE_OBJECT          = "10";
    public static final String ERROR_INITIALIZING_OBJECT        = "11";
    public static final String REMOTE_METHOD_INV_ERROR          = "12";
    public static final String INVALID_URL_ERROR                = "13";
    public static final String PG_ALREADY_REGISTERED            = "14";
    public static final String PROVIDER_NOT_FOUND               = "15";
    public static final String ERROR_GETTING_PG_DATA            = "16";
    public static final String SOAP_FAULT                       = "17";
    
    /**
     * Patterns use {0} and {1} as arguments: INVALID_URL_ERROR with "x" and "portal" reads
     * "Ogiltig URL (x) angavs för portal." A pattern with no placeholder, such as
     * ERROR_GETTING_PG_DATA, comes back the same whatever arguments are given.
     */
    private static final Object[][] CONTENTS = { // Key         Value
            { INIT_PROPERTY_NOT_DEFINIED,               "Leverantörsgruppens initieringsegenskap {0} har inte definierats." },
            { ERROR_RETRIEVING_METADATA,                "Fel uppstod vid hämtning av leverantörsgruppens metadata från {0}." },
            { DATABASE_CONNECT_STRING,                  "Databasanslutningssträng: {0}." },
            { CANT_CREATE_PORTAL_SESSION,               "Kunde inte ställa in en portalsession." },
            { ERROR_READING_FILE,                       "Fel vid läsning av fil: {0}." },
            { ERROR_PARSING_XML_FILE,                   "Fel vid tolkning av XML-fil: {0}." },
            { ERROR_BUILDING_APP_OBJECTS,               "Fel uppstod när applikationsobjektet skapades med XML-filen: {0}." },
            { CLASS_NOT_FOUND,                          "Klassen {0} saknas." },
            { ILLEGAL_ACCESS_TO_CLASS,                  "Otillåten åtkomst till klassen {0}." },
            { CANT_INSTANTIATE_OBJECT,                  "Kunde inte skapa instans av objekt för klassen {0}." },
            { ERROR_INITIALIZING_OBJECT,                "Fel uppstod vid initiering av instansen av {0}." },
            { REMOTE_METHOD_INV_ERROR,                  "Fel uppstod vid anrop av leverantörsgruppens metod för {0}()." },
            { INVALID_URL_ERROR,                        "Ogiltig URL ({0}) angavs för {1}." },
            { PG_ALREADY_REGISTERED,                    "Leverantörsgruppen {0} har redan registrerats i Portal."},
            { PROVIDER_NOT_FOUND,                       "Den begärda leverantören {0} saknas."},
            { ERROR_GETTING_PG_DATA,                    "Ogiltigt svar från leverantörsgruppstjänst."},
            { SOAP_FAULT,                               "Ett SOAP-fel uppstod vid anrop av metoden {0}() för fjärrtjänsten: {1}"}
    };

    /**
     * Returns the shared static array rather than a copy, which ListResourceBundle reads to fill
     * its map, so callers must leave it unchanged.
     */
    public Object[][] getContents() {
        return CONTENTS;
    }
}
