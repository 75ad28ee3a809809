/*
 * Demonstrates DataReader against an in-memory H2 database. It creates and fills a small table,
 * then wraps the statement and its query result in a DataReader. It prints the column count and
 * the column labels from the metadata, then walks the rows and reads each column through a typed
 * getter.
 */
package cn.dalvozo.variantorm.example;

import cn.dalvozo.variantorm.util.sql.DataReader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DataReaderExample {

    public static void main(String[] args) throws SQLException {
        // The named in-memory database exists only while this connection is open.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:example")) {
            Statement statement = connection.createStatement();
            statement.execute("CREATE TABLE ITEM (ID INT, NAME VARCHAR(20), ADDED DATE, PRICE DECIMAL(8, 2))");
            statement.execute("INSERT INTO ITEM VALUES (1, 'pen', DATE '2026-12-01', 1.50),"
                    + " (2, 'book', DATE '2026-12-05', 12.00), (3, NULL, DATE '2026-12-11', NULL)");

            // The reader is given the statement as well as its result, so closing the reader also
            // closes the statement.
            DataReader reader = new DataReader(statement, statement.executeQuery("SELECT * FROM ITEM ORDER BY ID"));
            ResultSetMetaData metaData = reader.getMetaData();
            System.out.println(reader.getColumnCount() + " columns");
            // JDBC columns are numbered from 1, so the loop runs up to and including the column
            // count.
            for (int column = 1; column <= reader.getColumnCount(); column++) {
                System.out.print(metaData.getColumnLabel(column) + "\t");
            }
            System.out.println();
            while (reader.next()) {
                System.out.println(reader.getInt(1) + "\t" + reader.getString(2) + "\t" + reader.getDate(3) + "\t"
                        + reader.getBigDecimal(4));
            }
            // The reader is closed before try-with-resources closes the connection.
            reader.close();
        }
    }

}
