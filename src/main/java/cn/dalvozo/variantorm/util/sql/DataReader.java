/*
 * Wraps a JDBC Statement and the ResultSet it produced so callers can step through rows and read
 * column values without handling SQLException. Each read, cursor or metadata call passes straight
 * to the result set, and any SQLException is rethrown as DataAccessException, which needs no
 * throws clause. The usual order is next() until it returns false, typed getters on the current
 * row, then close(). Closing acts only on the statement; under JDBC rules that also closes its
 * current result set.
 */
package cn.dalvozo.variantorm.util.sql;

import cn.dalvozo.variantorm.exception.DataAccessException;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

public final class DataReader {

    private final Statement _statement;
    private final ResultSet _resultSet;

    /**
     * Rejects null arguments up front, with the parameter name as the message, so a missing
     * statement or result set fails here rather than at the first read or at close().
     */
    public DataReader(Statement statement, ResultSet resultSet) {

        if (statement == null) {
            throw new NullPointerException("statement");
        }

        if (resultSet == null) {
            throw new NullPointerException("resultSet");
        }

        _statement = statement;
        _resultSet = resultSet;
    }

    /**
     * Only the statement is closed. The result set is closed as a side effect of that under JDBC,
     * so both resources are released by this one call.
     */
    public void close() {
        try {
            _statement.close();
        } catch (SQLException ex) {
            throw new DataAccessException("Close DataReader Error.", ex);
        }
    }

    /**
     * Returns the raw result set, so calls made on it directly throw SQLException unwrapped and
     * bypass this class's conversion.
     */
    public ResultSet getResultSet() {
        return _resultSet;
    }

    /**
     * Advances the cursor and reports whether a row is there. It must return true before any
     * getter is called, because the cursor starts before the first row; false means the rows are
     * used up.
     */
    public boolean next() {
        try {
            return _resultSet.next();
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    /**
     * Reads the count through getMetaData(), which already wraps its own failure. The catch here
     * covers only the count lookup on the metadata object.
     */
    public int getColumnCount() {
        try {
            return getMetaData().getColumnCount();
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    /**
     * Refers to the column read most recently. Primitive getters return 0 or false for SQL NULL,
     * so a 0 from getInt must be checked here to tell it apart from NULL.
     */
    public boolean wasNull() {
        try {
            return _resultSet.wasNull();
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    /**
     * Column indexes in every getter are 1-based, as in JDBC. This is the one getter that also
     * prints the stack trace before wrapping the error.
     */
    public String getString(int columnIndex) {
        try {
            return _resultSet.getString(columnIndex);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DataAccessException(ex);
        }
    }

    public boolean getBoolean(int columnIndex) {
        try {
            return _resultSet.getBoolean(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public byte getByte(int columnIndex) {
        try {
            return _resultSet.getByte(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public short getShort(int columnIndex) {
        try {
            return _resultSet.getShort(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public int getInt(int columnIndex) {
        try {
            return _resultSet.getInt(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public long getLong(int columnIndex) {
        try {
            return _resultSet.getLong(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public float getFloat(int columnIndex) {
        try {
            return _resultSet.getFloat(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public double getDouble(int columnIndex) {
        try {
            return _resultSet.getDouble(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public byte[] getBytes(int columnIndex) {
        try {
            return _resultSet.getBytes(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public Date getDate(int columnIndex) {
        try {
            return _resultSet.getDate(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public Time getTime(int columnIndex) {
        try {
            return _resultSet.getTime(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public Timestamp getTimestamp(int columnIndex) {
        try {
            return _resultSet.getTimestamp(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    /**
     * The stream reads from the current column value, so it should be consumed before reading
     * another column or moving to the next row.
     */
    public InputStream getBinaryStream(int columnIndex) {
        try {
            return _resultSet.getBinaryStream(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public ResultSetMetaData getMetaData() {
        try {
            return _resultSet.getMetaData();
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public Object getObject(int columnIndex) {
        try {
            return _resultSet.getObject(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    /**
     * Like getBinaryStream, the reader should be drained before the cursor or column changes.
     */
    public Reader getCharacterStream(int columnIndex) {
        try {
            return _resultSet.getCharacterStream(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public BigDecimal getBigDecimal(int columnIndex) {
        try {
            return _resultSet.getBigDecimal(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    public Array getArray(int columnIndex) {
        try {
            return _resultSet.getArray(columnIndex);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

}
