/*
 * Supplies the Norwegian texts for the provider-group messages as a ListResourceBundle: numeric
 * string constants name the keys, CONTENTS maps each to a Norwegian pattern, and getContents hands
 * the table to ResourceBundle for lookups.
 */
package oracle.webdb.providerGroup.v1.resource;

import java.util.ListResourceBundle;

/**
 * Resolved for a Norwegian locale through the _no suffix; ResourceBundle.getBundle falls back to
 * the parent bundle for any key missing here.
 */
public class ProviderGroupMessages_no extends ListResourceBundle {

    /**
     * Base name shared by every locale variant of these messages, without the locale suffix.
     */
    public static final String CLASS_NAME = "oracle.webdb.providerGroup.v1.resource.ProviderGroupMessages";

    /**
     * Each constant's value is the lookup key. Changing one here without changing the key in the
     * base bundle and the other locale classes would make lookups of the base key miss this text.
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
     * Each row is a key and its pattern, and {0} and {1} are MessageFormat arguments. SOAP_FAULT
     * with "getData" and "timeout" reads "Det oppstod en SOAP-feil ved anrop til metoden getData()
     * på den eksterne tjenesten: timeout".
     */
    private static final Object[][] CONTENTS = { // Key         Value
            { INIT_PROPERTY_NOT_DEFINIED,               "Leverandørgruppens initialiseringsegenskap {0} er ikke definert." },
            { ERROR_RETRIEVING_METADATA,                "Feil ved henting av leverandørgruppemetadata fra {0}." },
            { DATABASE_CONNECT_STRING,                  "Databasekoblingsstreng: {0}." },
            { CANT_CREATE_PORTAL_SESSION,               "Kan ikke sette opp en portaløkt." },
            { ERROR_READING_FILE,                       "Feil ved lesing av filen: {0}." },
            { ERROR_PARSING_XML_FILE,                   "Feil under analyse av XML-filen: {0}." },
            { ERROR_BUILDING_APP_OBJECTS,               "Feil under bygging av applikasjonsobjekter ved hjelp av XML-filen: {0}." },
            { CLASS_NOT_FOUND,                          "Klassen {0} ble ikke funnet." },
            { ILLEGAL_ACCESS_TO_CLASS,                  "Ulovlig tilgang til klassen {0}." },
            { CANT_INSTANTIATE_OBJECT,                  "Kan ikke tildele verdi til et objekt av klassen {0}." },
            { ERROR_INITIALIZING_OBJECT,                "Feil under initialisering av forekomsten av {0}." },
            { REMOTE_METHOD_INV_ERROR,                  "Feil ved anrop til leverandørgruppens metode, {0}()." },
            { INVALID_URL_ERROR,                        "URL-en ({0}) som er angitt for {1}, er ugyldig." },
            { PG_ALREADY_REGISTERED,                    "Leverandørgruppen {0} er allerede registrert med portalen."},
            { PROVIDER_NOT_FOUND,                       "Den angitte leverandøren {0} ble ikke funnet."},
            { ERROR_GETTING_PG_DATA,                    "Ugyldig svar fra leverandørgruppetjenesten."},
            { SOAP_FAULT,                               "Det oppstod en SOAP-feil ved anrop til metoden {0}() på den eksterne tjenesten: {1}"}
    };

    /**
     * Called by ListResourceBundle on the first lookup to build its map. Keys must be Strings and
     * no entry may be null, and the returned array is the shared static one, not a copy.
     */
    public Object[][] getContents() {
        return CONTENTS;
    }
}
