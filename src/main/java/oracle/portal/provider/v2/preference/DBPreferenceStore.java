package oracle.portal.provider.v2.preference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import oracle.portal.log.LogManager;
import oracle.portal.provider.v2.utils.ValidationError;
import oracle.portal.utils.xml.v2.InitializableXMLObject;
import oracle.portal.utils.xml.v2.NodeHandlerException;
import oracle.webdb.utils.HTTPUtils;
import oracle.webdb.utils.SimpleStringBuffer;

/**
 * An implementation of a persistent PreferenceStore that uses a table in a
 * database to store the binary data of stored preferences.  By default the
 * table is called jpdk_preference_store2.  It has the following columns:
 * <li>search_path: the search path of the preference, used for LIKE searches
 * <li>long_value: the binary data present in the preference value
 * <li>path_type: the type of the preference
 * <li>reference_path: the URL-encoded components of the reference path,
 *     in reverse order
 * <li>data_class: the data class name of the preference, if any
 */
public class DBPreferenceStore extends PreferenceStore implements InitializableXMLObject
{
  /**
   * Value used to match any single character in an SQL &quot;LIKE&quot;
   * clause
   */
  protected static final char SINGLE_MATCH_CHAR = '_';
  
  /** 
   * Value used to match any sequence of characters in an SQL &quot;LIKE&quot;
   * clause
   */
  protected static final char WILDCARD_CHAR = '%';

  /**
   * Escape character to be used with the single-match and wildcard characters
   */
  protected static final char ESCAPE_CHAR = '\\';
                          
  /** SQL WHERE clause for selecting one row of the specified type and path */
  protected static final String SINGLE_WHERE_CLAUSE = 
    "WHERE path_type = ? AND reference_path = ?";
  
  /** Default database table name */
  protected static final String DEFAULT_TABLE_NAME = 
    "jpdk_preference_store2";
                               
  /** Buffer size for reading the input stream */
  protected static final int READ_BUFFER_SIZE = 256;

  /** SQL statement performing a single-row select based on type and reference path */
  protected String mSelectSql;

  /** SQL statement performing a single-row select based on type and reference path
      with a FOR UPDATE clause (locking the row) */
  protected String mSelectLockSql;

  /** SQL statement inserting a single row */
  protected String mInsertSql;
  
  /** SQL statement updating a single row */
  protected String mUpdateSql;
  
  /** SQL statement deleting a single row */
  protected String mDeleteSql;
  
  /** SQL statement deleting multiple rows based on the search path */
  protected String mDeleteMultiSql;

  /** Name of the database table holding the preferences */
  protected String mTableName;

  /** Data source providing database connections */
  protected DataSource mDataSource;
  
  /** JNDI path of the data source */
  protected String mDataSourcePath;

  /** Whether the preference store supports FCF */
  private boolean mFastFailoverEnabled;

  /** Whether the preference store is FCF failing over */
  private boolean mIsFailingOver;
  
  /** 
   * Creates a new instance of the preference store.
   */
  public DBPreferenceStore()
  {
    mFastFailoverEnabled = false;
    // initSqlStatements reads mTableName, so the table name must be set first.
    mTableName = DEFAULT_TABLE_NAME;
    initSqlStatements();
  }

  public DBPreferenceStore(boolean fastFailoverEnabled)
  {
    // The flag is passed to checkFailoverException on every failure path.
    mFastFailoverEnabled = fastFailoverEnabled;
    mTableName = DEFAULT_TABLE_NAME;
    initSqlStatements();
  }
  
  /**
   * {@inheritDoc}
   */
  public void preInitialize(Object parent) throws NodeHandlerException
  {
    // do nothing
  }
  
  /**
   * {@inheritDoc}
   */
  public void postInitialize() throws NodeHandlerException
  {
    // do nothing
  }
  
  /**
   * Sets the JNDI path of the data source containing the preferences.
   * The data source is looked up when the store is validated.
   * @param databaseName JNDI path of the data source
   * @throws PreferenceStoreException 
   */
  public void setConnection(String databaseName) 
    throws PreferenceStoreException
  {
    mDataSourcePath = databaseName;
  }
  
  /**
   * Sets the data source for the datastore.
   * @param dataSource data source for the datastore
   */
  public void setDataSource(DataSource dataSource)
  {
    mDataSource = dataSource;
  }
  
  /**
   * Optionally sets the preference table name.  If it is not set, the
   * default table name is used.
   * @param table name of database table containing preferences
   */
  public void setTable(String table)
  {
    // The SQL strings embed the table name, so they are rebuilt whenever it changes. The
    // comparison ignores case, so a name that differs only in case keeps the current spelling.
    if(!mTableName.equalsIgnoreCase(table))
    {
      mTableName = table;
      initSqlStatements();
    }
  }
  
  /**
   * Lists all of the preferences matching the specified search path and type 
   * names.  The search path must appear exactly as it is stored in the 
   * preference store.  The type names are ORed together.
   * @param searchPath search path (&quot;/&quot;-delimited) to search under
   * @param preferenceTypes a list of String object identifying the types 
   *   of preferences to list.
   * @return an Iterator list of preferences matching the criteria given.
   * @throws PreferenceStoreException if a low-level error occurs in 
   *     the preference store
   */
  public Iterator list(String searchPath, List preferenceTypes) 
    throws PreferenceStoreException
  {
    return new DBPreferenceIterator(searchPath, preferenceTypes);
  }

  /**
   * Destroys all of the preferences matching the specified search path 
   * prefix and type name.  All of the preferences will be freed from their 
   * storage.  The type names are ORed together.
   * @param searchPath search path (&quot;/&quot;-delimited) to delete under
   * @param preferenceTypes list of String objects identifying the types 
   *     of preferences to list.
   * @throws PreferenceStoreException if a low-level error occurs in 
   *     the preference store
   */
  public void destroy(String searchPath, List preferenceTypes) 
    throws PreferenceStoreException
  {
    Connection conn = getConnection();
    SimpleStringBuffer query = 
      new SimpleStringBuffer(225);
    query = query.append("DELETE FROM ").append(mTableName).append(" ");
    query.append(getMultiWhereClause(preferenceTypes));

    String querySql = query.toString();
    PreparedStatement deleteStmt = null;
    try
    {
      deleteStmt = conn.prepareStatement(querySql);
      
      // Set the search path pattern
      deleteStmt.setString(1, createSearchPattern(searchPath));
                     
      // The pattern ends in a wildcard, so every row of the listed types whose search path starts
      // with the encoded path and "/" is deleted.
      deleteStmt.executeUpdate();
      conn.commit();
      deleteStmt.close();
      deleteStmt = null;
      conn.close();
    } 
    catch (Exception sqle)
    {
      FCFDBPreferenceStore.checkFailoverException(sqle, mFastFailoverEnabled, this);
      quietCloseStatement(deleteStmt);
      quietReleaseConnection(conn);
      throw new PreferenceStoreException(null, sqle.getMessage(), null, sqle);
    }      
  }

  /**
   * Tests whether the specified preference exists.
   * @param identifier preference identifying the desired preference
   * @return <code>true</code> if the specified preference exists, and
   *   <code>false</code> otherwise
   * @throws PreferenceStoreException if a low-level error occurs in 
   *     the preference store
   */
  public boolean exists(Preference identifier) 
    throws PreferenceStoreException
  {
    String refmask = encodeReferencePath(identifier.getReferencePath());
    Connection conn = getConnection();
    ResultSet rset;
    PreparedStatement selectStmt = null;
    try
    {
      selectStmt = prepareSelect(
        conn, identifier.getType(), refmask, identifier.getDataClassName());
      rset = selectStmt.executeQuery();
      boolean result = rset.next();
      
      // Roll back the read-only transaction
      try
      {
        // Auto-commit is off (see getConnection), so even a read opens a transaction, and it is
        // ended here before the connection is closed.
        conn.rollback();
      }
      catch(SQLException sqle)
      {
        FCFDBPreferenceStore.checkFailoverException(sqle, mFastFailoverEnabled, this);
        LogManager.log("DBPreferenceStore: Error rolling back database connection", sqle);
        throw new PreferenceStoreException(null, sqle.getMessage(), null, sqle);
      }
      
      selectStmt.close();
      selectStmt = null;
      conn.close();
      return result;
    } 
    catch (Exception e)
    {
      FCFDBPreferenceStore.checkFailoverException(e, mFastFailoverEnabled, this);
      quietCloseStatement(selectStmt);
      quietReleaseConnection(conn);
      throw new PreferenceStoreException(null, e.getMessage(), null, e);
    }      
  }

  /**
   * Returns an InputStream for reading the binary data of the specified 
   * preference.  The caller is responsible for closing the InputStream when
   * operations are complete.
   * @param identifier preference identifying the desired preference
   * @return an InputStream for reading the binary data of the 
   *     specified preference.   
   * @throws EntryNotFoundException if the specified preference is not found
   * @throws PreferenceStoreException if a low-level error occurs in 
   *     the preference store
   */
  public InputStream getInputStream(Preference identifier)
    throws EntryNotFoundException, PreferenceStoreException
  {
    String refmask = encodeReferencePath(identifier.getReferencePath());
    Connection conn = getConnection();
    ResultSet rset;
    PreparedStatement selectStmt = null;
    try
    {
      selectStmt = prepareSelect(
        conn, identifier.getType(), refmask, identifier.getDataClassName());
      rset = selectStmt.executeQuery();
      if (rset.next() == false)
        throw new EntryNotFoundException(null, 
          "Preference {0} not found", 
          new Object[] { identifier.getReferencePath() });
                             
      // On success the statement and connection are not closed here. The returned DBInputStream
      // owns them and releases them when the caller closes it, or on finalization. The binary
      // stream reads from the open result set, and closing the statement first would close that
      // result set.
      return new DBInputStream(conn, selectStmt, rset.getBinaryStream(1));
    } 
    catch (Exception e)
    {
      FCFDBPreferenceStore.checkFailoverException(e, mFastFailoverEnabled, this);
      quietCloseStatement(selectStmt);
      quietReleaseConnection(conn);
      // EntryNotFoundException is rethrown unchanged so callers can tell a missing preference from
      // a store failure.
      if (e instanceof EntryNotFoundException)
      {
        throw(EntryNotFoundException)e;
      }
      else
      {
        throw new PreferenceStoreException(null, e.getMessage(), null, e);
      }
    }
  }

  /**
   * Returns an OutputStream for storing the binary data of the specified 
   * preference.  The caller is responsible for closing the OutputStream when
   * operations are complete.
   * @param identifier preference identifying the desired preference
   * @param overwrite if <code>true</code>, an existing preference's data 
   *     will be overwritten; if <code>false</code>, an exception will 
   *     be raised if the preference exists.
   * @return an OutputStream for storing the binary data of the 
   *     specified preference
   * @throws EntryAlreadyExistsException if an attempt is made to write to an 
   *     existing preference and the overwrite flag is <code>false</code>
   * @throws PreferenceStoreException if a low-level error occurs in 
   *     the preference store
   */
  public OutputStream getOutputStream(Preference identifier, boolean overwrite)
    throws EntryAlreadyExistsException, PreferenceStoreException
  {
    return new DBOutputStream(identifier, overwrite);
  }

  /**
   * Destroys the specified preference.  The preference and all of its data 
   * will be freed from the preference store.
   * @param identifier preference identifying the desired preference
   * @throws PreferenceStoreException if a low-level error occurs in 
   *     the preference store
  */
  public void destroy(Preference identifier) throws PreferenceStoreException
  {
    String refmask = encodeReferencePath(identifier.getReferencePath());
    Connection conn = getConnection();
    PreparedStatement deleteStmt = null;
    try
    {
      deleteStmt = 
        prepareSingleWhere(conn, mDeleteSql, identifier.getType(), refmask, 1);
      deleteStmt.executeUpdate();
      conn.commit();
      deleteStmt.close();
      deleteStmt = null;
      conn.close();
    } 
    catch (Exception e)
    {
      FCFDBPreferenceStore.checkFailoverException(e, mFastFailoverEnabled, this);
      quietCloseStatement(deleteStmt);
      quietReleaseConnection(conn);
      throw new PreferenceStoreException(null, e.getMessage(), null, e);
    }
  }

  /**
   * Check the store's configuration information
   * @param elementPath The path describing the "grandparent" of the store
   * element (the path of the provider's definition.)  For example, this
   * might be called with elementPath = "dad/child/grandchild", where
   * dad is the name of a provider and this store is child instance of 
   * that provider
   * @param err For error reporting 
   */
  public void validate(String elementPath, ValidationError err)
  {
    String path = ValidationError.newContext(
      elementPath, "DBPreferenceStore", getName());
      
    super.validate(path, err);
    
    if (mTableName == null)
      err.addError(path, "table must be set", null);
    
    // A data source set directly takes precedence, and the JNDI path is looked up only when none
    // was given. The result is stored, so later calls skip the lookup.
    if (mDataSource == null)
    {
      if (mDataSourcePath == null)
      {
        err.addError(
          path, "datasource or dataSourcePath must be set", null);
      }
      else
      {
        try
        {
          InitialContext ic = new InitialContext();
          DataSource dataSource = (DataSource)ic.lookup(mDataSourcePath);
          setDataSource(dataSource);
        }
        catch(NamingException ne)
        {
          SimpleStringBuffer msg = new SimpleStringBuffer(200);
          msg.append("Error obtaining DataSource with path \"");
          msg.append(mDataSourcePath);
          msg.append("\"");
          err.addError(path, msg.toString(), ne.getMessage());
        }
      }
    }
    
    if (mDataSource != null)
    {
      Connection conn = null;
      try
      {
        // A connection is opened and rolled back only to confirm that the data source is
        // reachable.
        conn = getConnection();
        conn.rollback();
        conn.close();
      } 
      catch (SQLException sqle)
      {
        quietReleaseConnection(conn);
        err.addError(path, "Can't connect to database", sqle.getMessage());
      }
      catch (PreferenceStoreException pse)
      {
        err.addError(path, "Can't connect to database", pse.getMessage());
      }
    }
    
  }
  
  /** 
   * Creates a search-path pattern matching the path and all of its children,
   * using the appropriate wildcards.  Each component is URL-encoded, LIKE
   * special characters are escaped, and a trailing wildcard is appended
   * after the final &quot;/&quot;.
   */
  protected String createSearchPattern(String searchPath)
  {
    // Empty tokens are skipped, so "/a//b/" and "a/b" both give "a/b/%". An empty path or "/"
    // gives "%", which matches every row.
    StringTokenizer t = new StringTokenizer(searchPath, "/");
    SimpleStringBuffer result = new SimpleStringBuffer(200);
  
    while (t.hasMoreTokens())
    {
      String token = t.nextToken();
      token = HTTPUtils.encodeUTF(token);
      char[] chars = token.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        switch(chars[i])
        {
          case WILDCARD_CHAR:
          case SINGLE_MATCH_CHAR:
          case ESCAPE_CHAR:
            // Components are URL-encoded first, so any '%' produced by the encoding is escaped
            // here too and LIKE matches it literally. ESCAPE_CHAR must stay the same character
            // named in the ESCAPE clause built by getMultiWhereClause.
            result.append(ESCAPE_CHAR);
            break;
        }

        result.append(chars[i]);
      }
      
      result.append('/');
    }
  
    result.append(WILDCARD_CHAR);
    
    return result.toString();
  }
  
  /**
   * Encodes the specified reference path as it is stored in the preference
   * store: each component is URL-encoded and the order of the tokens is
   * reversed.
   * @param referencePath &quot;/&quot;-delimited reference path to examine
   * @return the encoded reference path
   * @throws PreferenceStoreException if the reference path contains
   *     invalid characters
   */
  protected String encodeReferencePath(String referencePath)
    throws PreferenceStoreException
  {
    // Delimiters are returned as tokens, so leading, trailing and repeated "/" survive the
    // reversal. For example "a/b/c" gives five tokens and encodes to "c/b/a", and "/a/b" gives
    // "b/a/". An empty path gives an empty string.
    StringTokenizer st = new StringTokenizer(referencePath, "/", true);
    int len = st.countTokens();
    SimpleStringBuffer result = new SimpleStringBuffer(200);
    
    if (len > 0)
    {
      String[] components = new String[len];
      int count = len;
      while (st.hasMoreTokens())
      {
        boolean hasMorePath;
        String component = st.nextToken();

        if (!component.equals("/"))
        {
          // hasMorePath is false only for a component that no delimiter or other token follows.
          hasMorePath = st.hasMoreTokens();
          if(!isValidPathComponent(component, hasMorePath))
          {
            SimpleStringBuffer msg = new SimpleStringBuffer(200);
            msg.append("Invalid reference path \"");
            msg.append(referencePath);
            msg.append("\"");
            throw new PreferenceStoreException(null, msg.toString());
          }

          component = HTTPUtils.encodeUTF(component);
        }
        
        // Filling the array from its end reverses the token order. "/" tokens are stored without
        // encoding.
        components[--count] = component;
      }
      
      for (int i = 0; i < len; i++)
        result = result.append(components[i]);
    }  
  
    return result.toString();
  }    
  
  /**
   * Sets up a PreparedStatement that deals with a single row based on the
   * specified reference path
   */
  protected PreparedStatement prepareSingleWhere(
    Connection conn, String base, String type, String refmask, int clauseStart)
    throws SQLException
  {
    PreparedStatement stmt;
    int pnum;
    
    stmt = conn.prepareStatement(base);
    // clauseStart is the 1-based index of the path_type placeholder in base, and the reference
    // path always takes the next index. Callers with other parameters before the WHERE clause pass
    // a larger start, for example 4 for mUpdateSql.
    pnum = clauseStart;
    stmt.setString(pnum++, type);
    stmt.setString(pnum++, refmask);
    
    return stmt;
  }
  
  /**
   * Sets up a PreparedStatement for selecting a single row based on the
   * specified reference path
   */
  protected PreparedStatement prepareSelect(
    Connection conn, String type, String refmask, String dataClassName) 
    throws SQLException
  {
    PreparedStatement stmt;
    int pnum;
    String sql = mSelectSql;
    
    // With a data class name, rows having that class or no class match. Without one, rows match
    // whatever their data class.
    if (dataClassName != null)
      sql = sql + " AND (data_class = ? OR data_class IS NULL)";
    
    stmt = conn.prepareStatement(sql);
    pnum = 1;
    stmt.setString(pnum++, type);
    stmt.setString(pnum++, refmask);
    
    if (dataClassName != null)
      stmt.setString(pnum++, dataClassName);
    
    return stmt;
  }

  /**
   * Notify our caller whether the data source is in the process of
   * failing over from an FCF event.
   * @param isFailingOver true if we are in the process of failing over
   */
  void setIsFailingOver(boolean isFailingOver)
  {
    mIsFailingOver = isFailingOver;
  }

  /**
   * Notify our caller whether the data source is in the process of
   * failing over from an FCF event.
   * @return true if we are in the process of failing over
   */
  boolean isFailingOver()
  {
    return mIsFailingOver;
  }
  
  /**
   * Generates the WHERE clause used by DBPreferenceIterator to handle
   * multi-row queries
   * @param preferenceTypes a list of String object identifying the types 
   *   of preferences to list.
   * @return the WHERE clause, with one parameter for the search pattern
   */
  private String getMultiWhereClause(List preferenceTypes)
  {
    SimpleStringBuffer query = new SimpleStringBuffer(100);
    query.append("WHERE");
    
    // Handle type selection
    if (preferenceTypes != null)
    {                   
      Iterator itr = preferenceTypes.iterator();
      if(itr.hasNext())
      {          
        // Type names are inlined as quoted literals, with quotes doubled by escapeLiteral, so the
        // only bind parameter is the search pattern at index 1. For example, ["a", "b'c"] yields
        // "WHERE path_type IN('a', 'b''c') AND search_path LIKE ? ESCAPE '\'". A null or empty
        // list omits the type filter.
        query.append(" path_type IN('");
        query.append(escapeLiteral((String)itr.next()));
        query.append("'");
        
        while(itr.hasNext())
        {
          query.append(", '");
          query.append(escapeLiteral((String)itr.next()));
          query.append("'");
        }

        query.append(") AND");
      }    
    }
    
    // Handle path selection
    query.append(" search_path LIKE ? ESCAPE '");
    query.append(ESCAPE_CHAR);
    query.append("'");
    
    return query.toString();
  }

  /**
   * Doubles single quotes so the value can be placed inside an SQL
   * string literal
   */
  private static String escapeLiteral(String value)
  {
    if (value == null)
      return value;
    return value.replace("'", "''");
  }
  
  /**
   * Initializes the SQL statements used by the class.  The SQL statements
   * use mTableName, and must be regenerated whenever this changes.
   */
  private void initSqlStatements()
  {
    SimpleStringBuffer query = 
      new SimpleStringBuffer(200);
    
    query.append("SELECT long_value FROM ");
    query.append(mTableName);
    query.append(" ");
    query.append(SINGLE_WHERE_CLAUSE);
    
    mSelectSql = query.toString();
    
    query.setLength(0);
    query.append("SELECT data_class FROM ");
    query.append(mTableName);
    query.append(" ");
    query.append(SINGLE_WHERE_CLAUSE);
    query.append(" FOR UPDATE");
    
    mSelectLockSql = query.toString();
    
    query.setLength(0);
    query.append("INSERT INTO ");
    query.append(mTableName); 
    query.append(" (search_path, long_value, path_type, reference_path, data_class) ");
    query.append("VALUES (?, ?, ?, ?, ?)");

    mInsertSql = query.toString();
    
    query.setLength(0);
    query.append("UPDATE ");
    query.append(mTableName);
    query.append(" SET search_path = ?, long_value = ?, data_class = ? ");
    query.append(SINGLE_WHERE_CLAUSE);

    mUpdateSql = query.toString();
    
    query.setLength(0);
    query.append("DELETE FROM ");
    query.append(mTableName);
    query.append(" ");
    query.append(SINGLE_WHERE_CLAUSE);
    
    mDeleteSql = query.toString();
  }
  
  /**
   * Obtains a connection with auto-commit turned off
   */
  private Connection getConnection() throws PreferenceStoreException
  {
    try
    {
      Connection conn = mDataSource.getConnection();
      // Auto-commit is turned off so that each write is committed explicitly and a failed one can
      // be rolled back in quietReleaseConnection. Every caller must therefore end its transaction
      // before closing.
      if(conn.getAutoCommit())
        conn.setAutoCommit(false);
      
      return conn;
    }
    catch(SQLException sqle)
    {
      throw new PreferenceStoreException(null, sqle.getMessage(), null, sqle);
    }
  }  
  
  /**
   * Rolls back a connection and closes it, ignoring any exceptions
   */
  private void quietReleaseConnection(Connection conn)
  {
    if (conn == null)
      return;

    try 
    {
      // Rolling back before closing keeps uncommitted changes and row locks from a failed
      // operation from outliving this connection.
      conn.rollback();
    } 
    catch (SQLException sqle)
    {
      LogManager.log(
        "DBPreferenceStore: Error rolling back database connection", sqle);
    }
    
    try 
    {
      conn.close();
    } 
    catch (Exception e)
    {
      LogManager.log(
        "DBPreferenceStore: Error while closing database connection", e);
    }
  }

  /**
   * Closes a statement, ignoring any exceptions
   */
  private void quietCloseStatement(Statement stmt)
  {
    if (stmt == null)
      return;

    try 
    {
      stmt.close();
    } 
    catch (Exception e)
    {
      LogManager.log(
        "DBPreferenceStore: Error while closing statement", e);
    }
  }
  
  /**
   * An InputStream for reading data from a preference in the database table 
   * specified above, based on the binary stream of a result set column
   */
  protected class DBInputStream extends FilterInputStream
  {
    /** Statement being used */
    PreparedStatement mSelectStmt;
      
    /** Database connection to the instance */
    Connection mConnection;

    /** Wraps the given stream, holding the statement and connection open */
    protected DBInputStream(
      Connection connection, PreparedStatement stmt, InputStream in)
    {
      super(in);
      mConnection = connection;
      mSelectStmt = stmt;
    } 

    /**
     * Closes the stream.  An exception is not raised if the stream is already
     * closed.
     * @throws IOException if an I/O error occurs
     */
    public void close() throws IOException
    {
      // The result-set stream is closed before the statement and connection are released.
      super.close();
      cleanUp();
    }
    
    /**
     * Closes the statement and releases the connection.
     */
    protected void cleanUp()
    {
      // Both quiet helpers ignore null and the fields are cleared afterwards, so cleanUp can run
      // again from finalize after close.
      quietCloseStatement(mSelectStmt);
      mSelectStmt = null;      
      
      quietReleaseConnection(mConnection);
      mConnection = null;
    }

    /**
     * Finalizes the object, closing the statement and connection.
     */
    protected void finalize() throws Throwable
    {
      cleanUp();      
      
      super.finalize();
    }
  }

  /**
   * An OutputStream for writing data to a preference in the database table 
   * specified above.  This implementation places data in a byte array, 
   * performing all actual writes when the stream is closed.
   */
  protected class DBOutputStream extends ByteArrayOutputStream
  {
    /** Preference being written */
    Preference mPreference;
    
    /** Encoded reference path */
    String mEncodedReferencePath;
    
    /** Encoded search path */
    String mEncodedSearchPath;
      
    /** Database connection */
    Connection mConnection;

    /** Indicates whether there is a preexisting record in the database */
    boolean mRowExists;
      
    /** Creates the stream, locking the preference's row if it exists */
    protected DBOutputStream(Preference preference, boolean overwrite) 
      throws EntryAlreadyExistsException, PreferenceStoreException
    {
      mPreference = preference;
      String refPath = mPreference.getReferencePath();
      mEncodedReferencePath = encodeReferencePath(refPath);
      mEncodedSearchPath = encodePath(refPath);
      // From here on this stream owns the connection, so every failure below must release it
      // through cleanUp.
      mConnection = getConnection();
      
      mRowExists = false;
      PreparedStatement selectStmt = null;
      try 
      {
        boolean typeMatch = false;
        
        // lock the row
        selectStmt = prepareSingleWhere(
          mConnection, mSelectLockSql, mPreference.getType(), 
          mEncodedReferencePath, 1);
        // The FOR UPDATE lock is held on mConnection, which stays open after the constructor
        // returns, until writeBytes commits or cleanUp rolls back. When no row exists, nothing is
        // locked.
        ResultSet rset = selectStmt.executeQuery();
        
        // An existing row only counts as a match if its data class is compatible
        if (mRowExists = rset.next())
        {
          typeMatch = true;
          String requestedType = mPreference.getDataClassName();
          String preexistingType = rset.getString(1);
          if ((requestedType != null) && (preexistingType != null) &&
              !preexistingType.equals(requestedType))
          {
            typeMatch = false;
          }
        }
        
        if (!overwrite && typeMatch)
        {
          throw new EntryAlreadyExistsException(null, 
            "Preference {0} already exists", 
            new Object[] { preference.getReferencePath() });            
        }
        
        selectStmt.close();
        selectStmt = null;
      } 
      catch (Exception e)
      {
        quietCloseStatement(selectStmt);
        cleanUp();
        // EntryAlreadyExistsException is rethrown unchanged so callers can tell an existing
        // preference from a store failure.
        if (e instanceof EntryAlreadyExistsException)
        {
          throw(EntryAlreadyExistsException)e;
        }
        else
        {
          throw new PreferenceStoreException(null, e.getMessage(), null, e);
        }
      } 
    } 

    /**
     * Closes the stream and writes the collected data to the preference.
     * @throws IOException if an I/O error occurs
     */
    public void close() throws IOException
    {
      // ByteArrayOutputStream.close leaves the buffer intact, so the collected bytes are still
      // available to writeBytes.
      super.close();
      writeBytes();
    }
    
    /**
     * Writes the byte array to the database as binary data then 
     * cleans up the state of this class.
     * @throws IOException if an I/O error occurs
     */
    protected void writeBytes() throws IOException
    {
      PreparedStatement stmt = null;
      byte[] bytes = toByteArray();
      InputStream in = new ByteArrayInputStream(bytes);

      mPreference.getReferencePath();
      String type = mPreference.getType();

      try
      {
      	int dataClassNamePos;
      	if (mRowExists)
      	{
      	  // Row exists, so update it
          stmt = prepareSingleWhere(
            mConnection, mUpdateSql, type, mEncodedReferencePath, 4);
          // Parameters 1 and 2 are search_path and long_value in both mUpdateSql and mInsertSql.
          // In the update, data_class is the third SET value and the WHERE clause placeholders
          // start at 4.
          dataClassNamePos = 3;
      	}
        else
      	{
      	  // Row does not exist, so insert it
          stmt = prepareSingleWhere(
            mConnection, mInsertSql, type, mEncodedReferencePath, 3);
          // In the insert, path_type and reference_path are the third and fourth columns, so
          // prepareSingleWhere fills them from index 3, and data_class is the fifth. Reordering
          // the columns in initSqlStatements requires changing these indexes.
          dataClassNamePos = 5;
      	}
      	
        String dataClassName = mPreference.getDataClassName();
      	if (dataClassName == null)
      	  stmt.setNull(dataClassNamePos, Types.VARCHAR);
      	else
      	  stmt.setString(dataClassNamePos, dataClassName);
      	
        // Set the encoded path and the preference value
        stmt.setString(1, mEncodedSearchPath);
        stmt.setBinaryStream(2, in, bytes.length);
        
        // Make changes permanent
        stmt.executeUpdate();
        mConnection.commit();
      
        in.close();
        stmt.close();
        stmt = null;
        cleanUp();
      } 
      catch (Exception e)
      {
        try
        {
          in.close();
        }
        catch(Exception e2)
        {
          // ignore
        }
        
        quietCloseStatement(stmt);
        cleanUp();
        
        if (e instanceof IOException)
        {
          // fillInStackTrace replaces the recorded stack with the current one before the exception
          // is rethrown.
          throw(IOException)e.fillInStackTrace();
        }
        else if (e instanceof RuntimeException)
        {
          throw(RuntimeException)e.fillInStackTrace();
        }
        else
        {
          // close may throw only IOException, so other checked exceptions such as SQLException are
          // rethrown with their message only, without the cause attached.
          throw new IOException(e.getMessage());
        }
      }
    }
    
    /**
     * Releases the connection
     */
    protected void cleanUp()
    {
      // The null check makes a second call, from close and then finalize, do nothing.
      if (mConnection != null)
      {
        quietReleaseConnection(mConnection);
        mConnection = null;
      }
    }

    /**
     * Finalizes the object, closing the connection.
     */
    protected void finalize() throws Throwable
    {
      cleanUp();
      super.finalize();
    }
  }

  /**
   * An iterator used by list to return preferences from the database table 
   * specified above.
  */
  protected class DBPreferenceIterator implements Iterator
  {
    /** Database connection */
    Connection mConnection;

    /** Statement being used */
    PreparedStatement mSelectStmt;
    
    /** Result set selected by the statement */
    ResultSet mResultSet;

    /** True if there is another preference to be read */
    boolean mHasNext;
    
    /** Search path provided by the user */
    String mContext;
    
    /** Creates the iterator and prepares it to be used */
    protected DBPreferenceIterator(String searchPath, List preferenceTypes) 
      throws PreferenceStoreException
    {
      SimpleStringBuffer query = 
        new SimpleStringBuffer(200);
      query.append("SELECT search_path, reference_path, path_type, " + 
        "data_class FROM ").append(mTableName).append(" ");
      query.append(getMultiWhereClause(preferenceTypes));

      String querySql = query.toString();
      mConnection = getConnection();
      try
      {
        mContext = searchPath;
        mSelectStmt = mConnection.prepareStatement(querySql);
        
        // Set the search path pattern
        mSelectStmt.setString(1, createSearchPattern(mContext));
        
        mResultSet = mSelectStmt.executeQuery();
        // Resources are released as soon as no row remains, so a fully consumed iterator needs no
        // explicit close. One abandoned early keeps its connection until finalization.
        if(!(mHasNext = mResultSet.next()))
          cleanUp();
      } 
      catch (SQLException sqle)
      {
        cleanUp();
        throw new PreferenceStoreException(null, sqle.getMessage(), null, sqle);
      }      
    }

    /**
     * Returns <code>true</code> if the iteration has more preferences.
     * @return <code>true</code> if the iterator has more preferences.
     */
    public boolean hasNext() 
    {
      return mHasNext;
    }

    /**
     * Returns the next preference in the iteration.
     * @return the next preference in the iteration.
     */
    public Object next()
    { 
      Preference result;

      try
      {
        if(!hasNext())
          throw new NoSuchElementException();
        
        try
        {
          // Columns 1, 3 and 4 are search_path, path_type and data_class.
          result = new Preference(
            decodePath(mResultSet.getString(1)), 
            mResultSet.getString(3), mResultSet.getString(4));
        }
        catch(PreferenceStoreException pse)
        {
          mHasNext = false;
          cleanUp();
          // Iterator.next cannot declare a checked exception, so the store exception is wrapped in
          // an unchecked one.
          throw new RuntimeException(
            "Invalid preference data: " + pse.getMessage());
        }
        
        // The iterator reads one row ahead so that hasNext can answer without touching the
        // database.
        if(!(mHasNext = mResultSet.next()))
          cleanUp();
      }
      catch(SQLException sqle)
      {
        mHasNext = false;
        cleanUp();
        LogManager.log("Database error in DBPreference.next()", sqle);
        throw new RuntimeException("Database error in DBPreference.next()");
      }
      
      return result;
    }
    
    /**
     * Throws an UnsupportedOperationException if called.
     */
    public void remove() 
    {
      throw new UnsupportedOperationException();
    }  
    
    /**
     * Closes the statement and releases the connection
     */
    protected void cleanUp()
    {
      quietCloseStatement(mSelectStmt);
      mSelectStmt = null;      
      
      quietReleaseConnection(mConnection);
      mConnection = null;
    }

    /**
     * Finalizes the object, closing the connection.
     */
    protected void finalize() throws Throwable
    {
      cleanUp();
      
      super.finalize();
    }
  }  
}
