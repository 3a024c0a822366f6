/*
 * Supplies the English message patterns for the provider group code as a ListResourceBundle.
 * CONTENTS pairs each numeric-string key constant with a MessageFormat pattern, and getContents
 * hands that table to the ResourceBundle lookup, so a caller asks for a message by constant and
 * fills its {0} and {1} markers with arguments. The number and order of a pattern's markers are
 * what a caller's argument array must match.
 */
package oracle.webdb.providerGroup.v1.resource;

import java.util.ListResourceBundle;

/**
 * English messages for the ProviderGroupMessages bundle, and the parent of
 * every language class. Keys and markers are those of the language classes.
 */
public class ProviderGroupMessages extends ListResourceBundle {

    /**
     * The message keys, numeric strings equal to those of the language classes.
     */
    public static final String INIT_PROPERTY_NOT_DEFINIED       = "1";
    /**
     * Keys are strings because ResourceBundle looks messages up by String. Each new key needs a
     * value that no other constant uses, or two messages would share one entry.
     */
    public static final String ERROR_RETRIEVING_METADATA        = "2";
    public static final String DATABASE_CONNECT_STRING          = "3";
    /**
     * This pattern has no markers, so any arguments passed with this key are ignored by
     * MessageFormat.
     */
    public static final String CANT_CREATE_PORTAL_SESSION       = "4";
    public static final String ERROR_READING_FILE               = "5";
    public static final String ERROR_PARSING_XML_FILE           = "6";
    public static final String ERROR_BUILDING_APP_OBJECTS       = "7";
    public static final String CLASS_NOT_FOUND                  = "8";
    public static final String ILLEGAL_ACCESS_TO_CLASS          = "9";
    public static final String CANT_INSTANTIATE_OBJECT          = "10";
    public static final String ERROR_INITIALIZING_OBJECT        = "11";
    public static final String REMOTE_METHOD_INV_ERROR          = "12";
    /**
     * Takes two arguments in order: {0} is the URL text and {1} is what the URL was given for.
     */
    public static final String INVALID_URL_ERROR                = "13";
    public static final String PG_ALREADY_REGISTERED            = "14";
    public static final String PROVIDER_NOT_FOUND               = "15";
    /**
     * Like CANT_CREATE_PORTAL_SESSION, this pattern takes no arguments.
     */
    public static final String ERROR_GETTING_PG_DATA            = "16";
    /**
     * Takes two arguments: {0} is the remote method's name, shown with "()" after it, and {1} is
     * the fault's text.
     */
    public static final String SOAP_FAULT                       = "17";

    /**
     * Every value is a MessageFormat pattern, so a literal apostrophe in a new message must be
     * written twice, as in "can''t". A single apostrophe starts a quoted span, and the markers
     * after it would print as plain text.
     */
    private static final Object[][] CONTENTS = { // Key         Value
            { INIT_PROPERTY_NOT_DEFINIED,               "The provider group initialization property {0} is not defined." },
            { ERROR_RETRIEVING_METADATA,                "Error retrieving provider group metadata from {0}." },
            { DATABASE_CONNECT_STRING,                  "Database connect string: {0}." },
            { CANT_CREATE_PORTAL_SESSION,               "Unable to set up a portal session." },
            { ERROR_READING_FILE,                       "Error reading file: {0}." },
            { ERROR_PARSING_XML_FILE,                   "Error parsing XML file: {0}." },
            { ERROR_BUILDING_APP_OBJECTS,               "Error building application objects from XML file: {0}." },
            { CLASS_NOT_FOUND,                          "Class {0} cannot be found." },
            { ILLEGAL_ACCESS_TO_CLASS,                  "Illegal access to class {0}." },
            { CANT_INSTANTIATE_OBJECT,                  "Cannot instantiate an object of class {0}." },
            { ERROR_INITIALIZING_OBJECT,                "Error initializing the instance of {0}." },
            { REMOTE_METHOD_INV_ERROR,                  "Error calling the provider group method {0}()." },
            { INVALID_URL_ERROR,                        "The URL ({0}) given for {1} is invalid." },
            { PG_ALREADY_REGISTERED,                    "Provider group {0} is already registered with the portal."},
            { PROVIDER_NOT_FOUND,                       "The requested provider {0} was not found."},
            { ERROR_GETTING_PG_DATA,                    "Invalid response from the provider group service."},
            { SOAP_FAULT,                               "A SOAP fault occurred calling method {0}() on the remote service: {1}"}
    };

    /**
     * @return the key and message pairs
     */
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy. The bundle reads it to build its key
        // lookup.
        return CONTENTS;
    }
}
