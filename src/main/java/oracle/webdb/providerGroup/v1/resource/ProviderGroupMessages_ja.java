/*
 * Supplies the Japanese texts for the provider-group messages as a ListResourceBundle, keyed by
 * the same numeric strings as the other locale classes; ResourceBundle reads the CONTENTS table
 * through getContents and serves lookups from it.
 */
package oracle.webdb.providerGroup.v1.resource;

import java.util.ListResourceBundle;

/**
 * Chosen for a Japanese locale through the _ja suffix of the class name.
 */
public class ProviderGroupMessages_ja extends ListResourceBundle {

    public static final String CLASS_NAME = "oracle.webdb.providerGroup.v1.resource.ProviderGroupMessages";

    /**
     * The key is the string, not its number, so "1" and "01" would be different keys.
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
     * Placeholders are matched by index, not by where they sit, so a pattern can reorder them:
     * INVALID_URL_ERROR with "x" and "portal" yields "portal に指定されているURL(x)が無効です。" with the second
     * argument first. In MessageFormat patterns a single quote starts quoted text, so a literal
     * one must be written as two.
     */
    private static final Object[][] CONTENTS = { // Key         Value
            { INIT_PROPERTY_NOT_DEFINIED,               "プロバイダ・グループ初期化プロパティ {0} が定義されていません。" },
            { ERROR_RETRIEVING_METADATA,                "{0}から、プロバイダ・グループ・メタデータを取り出す際にエラーが発生" },
            { DATABASE_CONNECT_STRING,                  "データベース接続文字列: {0} " },
            { CANT_CREATE_PORTAL_SESSION,               "ポータル・セッションを設定できません。" },
            { ERROR_READING_FILE,                       "ファイルの読取り中にエラーが発生: {0}" },
            { ERROR_PARSING_XML_FILE,                   "XMLファイルの解析中にエラーが発生: {0}" },
            { ERROR_BUILDING_APP_OBJECTS,               "XMLファイルを使用してアプリケーション・オブジェクトを構築中にエラーが発生: {0}" },
            { CLASS_NOT_FOUND,                          "クラス{0}が見つかりません。" },
            { ILLEGAL_ACCESS_TO_CLASS,                  "クラス{0}への不正なアクセスです。" },
            { CANT_INSTANTIATE_OBJECT,                  "クラス{0}のオブジェクトをインスタンス化できません。" },
            { ERROR_INITIALIZING_OBJECT,                "{0} のインスタンスを初期化中にエラーが発生" },
            { REMOTE_METHOD_INV_ERROR,                  "プロバイダ・グループの{0}() メソッドをコールする際にエラーが発生" },
            { INVALID_URL_ERROR,                        "{1} に指定されているURL({0})が無効です。" },
            { PG_ALREADY_REGISTERED,                    "プロバイダ・グループ{0}はすでにポータルに登録されています。"},
            { PROVIDER_NOT_FOUND,                       "リクエストされたプロバイダ{0}が見つかりません。"},
            { ERROR_GETTING_PG_DATA,                    "プロバイダ・グループ・サービスから無効な返答がありました。"},
            { SOAP_FAULT,                               "リモート・サービス{1}のメソッド{0}()の呼び出し中にSOAP障害が発生しました。"}
    };

    /**
     * Returns the static table without copying. ListResourceBundle reads it once to fill its key
     * map, where a repeated key would keep only the later value.
     */
    public Object[][] getContents() {
        return CONTENTS;
    }
}
