/*
 * Tests DataReader against a fresh unnamed H2 in-memory database, which is opened before each test
 * and closed after it. Most tests get a reader from query, which pairs a new statement with its
 * result set. The close tests build the reader directly. Together they check row iteration, typed
 * getters with SQL NULL handling, stream and array access, metadata, and closing. Failures are
 * expected as DataAccessException with the SQLException as its cause.
 */
package cn.dalvozo.variantorm.util.sql;

import cn.dalvozo.variantorm.exception.DataAccessException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

import static org.junit.Assert.*;

public class DataReaderTest {

    private Connection _connection;

    @Before
    public void open() throws SQLException {
        // An unnamed in-memory URL gives a private database, so each test starts empty.
        _connection = DriverManager.getConnection("jdbc:h2:mem:");
    }

    @After
    public void closeConnection() throws SQLException {
        _connection.close();
    }

    /**
     * The statement is not closed here; it is handed to the reader so that the reader's close can
     * release it.
     */
    private DataReader query(String sql) throws SQLException {
        Statement statement = _connection.createStatement();
        return new DataReader(statement, statement.executeQuery(sql));
    }

    @Test
    public void nextWalksEachRow() throws SQLException {
        // SYSTEM_RANGE(1, 2) yields two rows, so next returns true twice and then false.
        DataReader reader = query("SELECT X FROM SYSTEM_RANGE(1, 2)");
        assertTrue(reader.next());
        assertTrue(reader.next());
        assertFalse(reader.next());
    }

    @Test
    public void typedGettersReadValuesAndNull() throws SQLException {
        // One row of fourteen columns, one per getter type, and the last is a typed NULL.
        DataReader reader = query("SELECT 'text', TRUE, CAST(7 AS TINYINT), CAST(300 AS SMALLINT), 70000,"
                + " 5000000000, CAST(1.5 AS REAL), CAST(2.25 AS DOUBLE), X'0102', DATE '2026-12-11',"
                + " TIME '10:20:30', TIMESTAMP '2026-12-11 10:20:30', 12.34, CAST(NULL AS INT)");
        assertTrue(reader.next());
        assertEquals("text", reader.getString(1));
        assertFalse(reader.wasNull());
        assertTrue(reader.getBoolean(2));
        assertEquals(7, reader.getByte(3));
        assertEquals(300, reader.getShort(4));
        assertEquals(70000, reader.getInt(5));
        assertEquals(5000000000L, reader.getLong(6));
        assertEquals(1.5f, reader.getFloat(7), 0);
        assertEquals(2.25, reader.getDouble(8), 0);
        assertArrayEquals(new byte[] {1, 2}, reader.getBytes(9));
        assertEquals(Date.valueOf("2026-12-11"), reader.getDate(10));
        assertEquals(Time.valueOf("10:20:30"), reader.getTime(11));
        assertEquals(Timestamp.valueOf("2026-12-11 10:20:30"), reader.getTimestamp(12));
        assertEquals(new BigDecimal("12.34"), reader.getBigDecimal(13));
        // getObject on the INTEGER column 70000 returns an Integer, which equals the boxed int.
        assertEquals(70000, reader.getObject(5));
        // A SQL NULL read as int comes back as 0; only wasNull tells it apart from a stored zero.
        assertEquals(0, reader.getInt(14));
        assertTrue(reader.wasNull());
        assertNull(reader.getObject(14));
    }

    @Test
    public void streamsAndArraysGiveStoredContent() throws Exception {
        DataReader reader = query("SELECT X'0A0B', 'chars', ARRAY[1, 2]");
        assertTrue(reader.next());
        // The stream starts at the first stored byte of X'0A0B'.
        assertEquals(0x0A, reader.getBinaryStream(1).read());
        assertEquals("chars", new BufferedReader(reader.getCharacterStream(2)).readLine());
        // The array elements come back as Integer objects, so they compare equal to boxed 1 and 2.
        assertArrayEquals(new Object[] {1, 2}, (Object[]) reader.getArray(3).getArray());
    }

    @Test
    public void reportsColumnCountAndMetaData() throws SQLException {
        DataReader reader = query("SELECT 1 AS A, 'b' AS B");
        assertEquals(2, reader.getColumnCount());
        // H2 upper-cases unquoted aliases, so the label is "B".
        assertEquals("B", reader.getMetaData().getColumnLabel(2));
    }

    @Test
    public void closeClosesStatementAndLaterReadsFail() throws SQLException {
        Statement statement = _connection.createStatement();
        ResultSet resultSet = statement.executeQuery("SELECT 1");
        DataReader reader = new DataReader(statement, resultSet);
        reader.close();
        assertTrue(statement.isClosed());
        assertTrue(resultSet.isClosed());
        try {
            // After close, next hits a closed result set, and the reader wraps that SQLException.
            reader.next();
            fail();
        } catch (DataAccessException ex) {
            assertTrue(ex.getCause() instanceof SQLException);
        }
    }

    @Test
    public void failedCloseThrowsDataAccessException() throws SQLException {
        SQLException failure = new SQLException("refused");
        // Every method of this proxy Statement throws the same SQLException, so the reader's close
        // fails.
        Statement statement = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Statement.class}, (proxy, method, args) -> {
                    throw failure;
                });
        // The result set comes from a separate real statement; only the proxied statement fails.
        DataReader reader = new DataReader(statement, _connection.createStatement().executeQuery("SELECT 1"));
        try {
            reader.close();
            fail();
        } catch (DataAccessException ex) {
            assertEquals("Close DataReader Error.", ex.getMessage());
            // The cause is the very instance thrown by the proxy.
            assertSame(failure, ex.getCause());
        }
    }

}
