/*
 * Provides the German message texts for provider groups as a ListResourceBundle. String constants
 * name the keys, CONTENTS pairs each key with a German pattern, and getContents hands that table
 * to ResourceBundle, which answers getString lookups from it.
 */
package oracle.webdb.providerGroup.v1.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class for a German locale through the _de suffix; a key
 * absent here is looked up in the parent bundle.
 */
public class ProviderGroupMessages_de extends ListResourceBundle {

    /**
     * The package-qualified name without the _de suffix, which is the form of base name
     * ResourceBundle.getBundle takes.
     */
    public static final String CLASS_NAME = "oracle.webdb.providerGroup.v1.resource.ProviderGroupMessages";

    /**
     * Keys run from "1" to "17", one per message. Each must stay unique and equal to the same
     * constant in the other locale classes, so one key finds its text in every language.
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
     * {0} and {1} mark arguments in MessageFormat style: INVALID_URL_ERROR with "x" and "portal"
     * gives "Der URL (x), der für portal angegeben wurde, ist ungültig." No key or value may be
     * null, or building the lookup throws NullPointerException.
     */
    private static final Object[][] CONTENTS = { // Key         Value
            { INIT_PROPERTY_NOT_DEFINIED,               "Eigenschaft {0} zur Initialisierung von Provider-Grupper nicht definiert." },
            { ERROR_RETRIEVING_METADATA,                "Fehler beim Abrufen von Provider-Gruppen-Metadaten aus {0}," },
            { DATABASE_CONNECT_STRING,                  "DB-Connect-String: {0}." },
            { CANT_CREATE_PORTAL_SESSION,               "Portal-Session kann nicht eingerichtet werden." },
            { ERROR_READING_FILE,                       "Fehler beim Lesen von Datei: {0}." },
            { ERROR_PARSING_XML_FILE,                   "Fehler beim Parsen von XML-Datei: {0}" },
            { ERROR_BUILDING_APP_OBJECTS,               "Fehler beim Generieren von Anwendungsobjekten mit XML-Datei: {0}." },
            { CLASS_NOT_FOUND,                          "Klasse {0} kann nicht gefunden werden." },
            { ILLEGAL_ACCESS_TO_CLASS,                  "Unzulässiger Zugriff auf Klasse {0}." },
            { CANT_INSTANTIATE_OBJECT,                  "Objekt von Klasse {0} kann nicht instanziiert werden." },
            { ERROR_INITIALIZING_OBJECT,                "Fehler bei der Initialisierung der Instanz von {0}." },
            { REMOTE_METHOD_INV_ERROR,                  "Fehler beim Aufrufen von Methode {0}() für Providergruppe." },
            { INVALID_URL_ERROR,                        "Der URL ({0}), der für {1} angegeben wurde, ist ungültig." },
            { PG_ALREADY_REGISTERED,                    "Die Providergruppe {0} ist schon mit dem Portal registriert."},
            { PROVIDER_NOT_FOUND,                       "Der angeforderte Provider {0} wurde nicht gefunden."},
            { ERROR_GETTING_PG_DATA,                    "Ungültige Antwort von Provider-Gruppendienst."},
            { SOAP_FAULT,                               "Ein SOAP-Fault ist beim Aufruf der Methode {0}() bei dem Remote-Dienst aufgetreten : {1}"}
    };

    /**
     * ListResourceBundle calls this when it first builds its lookup. The shared static array
     * itself is returned, so callers must not change it.
     */
    public Object[][] getContents() {
        return CONTENTS;
    }
}
