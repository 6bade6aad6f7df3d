/*
 * Marks all products of one supplier as discontinued over a Derby client connection, after first
 * checking that the supplier row exists, and returns the update count through an array slot.
 */
package org.example.databases.procs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SuspendSupplier {
    /**
     * rowsEffected needs at least one slot; index 0 receives the number of updated Product rows,
     * for example 3 when the supplier has three products.
     */
    public static void suspend(int supplierId, int[] rowsEffected) throws Exception {

        // Use derby driver and connection string
        String driver = "org.apache.derby.jdbc.ClientDriver";
        String user = "DerbyDBA";
        String password = "<DB_PASSWORD>";
        String url = "jdbc:derby://localhost:1527/CustomerDB;create=false";

        // create a connection to the database
        Class.forName(driver);
        Connection conn = DriverManager.getConnection(
            url,  user, password);

        String findSupplier = "SELECT * from Supplier WHERE Id = ?";
        PreparedStatement pstmt = conn.prepareStatement(findSupplier);
        pstmt.setInt(1, supplierId);
        ResultSet rs = pstmt.executeQuery();
        // An unknown id closes everything and throws, so no product changes and rowsEffected stays
        // untouched.
        if (!rs.next()) {
            rs.close();
            pstmt.close();
            conn.close();
            throw new IllegalArgumentException("Supplier ID not found");
        }
        rs.close();
        pstmt.close();

        String discontinueProducts = "UPDATE Product SET IS_DISCONTINUED = TRUE WHERE supplier_id = ?";
        PreparedStatement pstmt2 = conn.prepareStatement(discontinueProducts);
        pstmt2.setInt(1, supplierId);
        // This can be zero when the supplier exists but owns no products.
        int updatedRows = pstmt2.executeUpdate();
        System.err.println("return Value: " + updatedRows);
        pstmt2.close();
        
        conn.close();
        rowsEffected[0] = updatedRows;

    }
}
