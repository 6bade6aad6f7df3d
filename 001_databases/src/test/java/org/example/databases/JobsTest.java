/*
 * Runs each job as its program does, against the real Derby Network Server started in-process on
 * localhost:1527 with 002_procs's SuspendSupplier on its classpath and its databases under target/.
 */
package org.example.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.derby.drda.NetworkServerControl;
import org.example.databases.procs.TestSuspendSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// By name, so that the first test builds the databases on a new server.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	/**
	 * Started once for the whole class and shared by every test; each test connects to it over the
	 * network, not in embedded mode.
	 */
	private static NetworkServerControl server;

	/**
	 * Lets each program's main method, which throws checked exceptions, be passed to printed as a
	 * lambda.
	 */
	private interface Job {
		void run() throws Exception;
	}

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("derby.system.home", "target/derby");
		server = new NetworkServerControl(InetAddress.getByName("localhost"), 1527);
		server.start(null);
		// start returns before the server accepts connections, so this pings up to 51 times, 200
		// ms apart (about 10 seconds), then rethrows the last failure.
		for (int tries = 0;; tries++) {
			try {
				server.ping();
				return;
			} catch (Exception e) {
				if (tries == 50)
					throw e;
				Thread.sleep(200);
			}
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.shutdown();
	}

	/**
	 * Captures all the job prints to System.out; the finally restores the real stream even when
	 * the job throws, so later output is not lost.
	 */
	private static String printed(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	private static Connection connect(String db) throws SQLException {
		return DriverManager.getConnection("jdbc:derby://localhost:1527/" + db, "DerbyDBA", "<password>");
	}

	/**
	 * Returns the first column of the first row, so the query must yield a row, as a COUNT always
	 * does.
	 */
	private static int count(String db, String sql) throws SQLException {
		try (Connection conn = connect(db); ResultSet rs = conn.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void initializeDBsBuildsAndRebuildsBothDatabasesWithoutErrors() throws Exception {
		String first = printed(() -> InitializeDBs.main(new String[0]));
		assertEquals(6, count("WorldDB", "SELECT COUNT(*) FROM City JOIN Country ON CountryCode = Code"));
		assertEquals(6, count("CustomerDB", "SELECT COUNT(*) FROM COUNT_PRODUCT_ORDERS"));
		assertEquals(1, count("CustomerDB", "SELECT COUNT(*) FROM SYS.SYSALIASES WHERE ALIAS = 'SUSPEND_SUPPLIER'"));
		// Both runs together must print exactly four non-blank lines; any extra line, such as an
		// error message on the rebuild, fails the test and shows the output.
		String output = first + printed(() -> InitializeDBs.main(new String[0]));
		assertEquals(output, 4, output.trim().split("\\R").length);
	}

	@Test
	public void testSuspendSupplierPrintsOrdersAndDiscontinuesOnlySupplier4() throws Exception {
		// Rebuilds first so this test does not depend on what earlier tests changed.
		printed(() -> InitializeDBs.main(new String[0]));
		String out = printed(() -> TestSuspendSupplier.main(new String[0]));
		assertTrue(out, out.contains("9: Tea") && out.trim().endsWith("Rows: 3"));
		assertEquals(3, count("CustomerDB", "SELECT COUNT(*) FROM Product WHERE IS_DISCONTINUED"));
		// Equal counts here and above mean that every discontinued product belongs to supplier 4.
		assertEquals(3, count("CustomerDB", "SELECT COUNT(*) FROM Product WHERE IS_DISCONTINUED AND supplier_id = 4"));
	}

	@Test
	public void suspendSupplierRefusesAnUnknownSupplierAndChangesNothing() throws Exception {
		printed(() -> InitializeDBs.main(new String[0]));
		try (Connection conn = connect("CustomerDB"); CallableStatement call = conn.prepareCall("{call SUSPEND_SUPPLIER(?, ?)}")) {
			call.setInt(1, 3);
			call.registerOutParameter(2, Types.INTEGER);
			call.execute();
			// fail throws an AssertionError, which the catch below does not take, so a call that
			// succeeds still fails the test.
			fail("SUSPEND_SUPPLIER accepted an unknown supplier");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Supplier ID not found"));
		}
		// The refused call must leave every product active.
		assertEquals(0, count("CustomerDB", "SELECT COUNT(*) FROM Product WHERE IS_DISCONTINUED"));
	}
}
