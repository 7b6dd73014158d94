/*
 * Runs UpdateThread on the test thread, once against an agent process started for the whole class
 * and once against small sockets that close early. It then checks the UpdateStatus the thread
 * fills and the table row that mirrors it. Each run sets install.home and autoupdate.port for its
 * case and builds a one-row UpdateTableModel. Every table change must arrive on the event thread.
 * The agent saves the package in the received folder, and a successful update writes the agent's
 * text to bin/127.0.0.1.txt under the install folder.
 */
package com.fenvevo.update.runnable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.UpdateStatus;
import com.fenvevo.update.tablemodel.UpdateTableModel;
import com.fenvevo.update.util.ConvertUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs UpdateThread against the update agent stand-in (stubs/UpdateAgent.java) in a child process.
 */
public class UpdateThreadTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static Process agent;

	private static File home, received;

	private static int port;

	/**
	 * Binds port 0 so the system picks a port, then closes the socket. The port is free at that
	 * moment but is not reserved.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeClass
	public static void startAgent() throws Exception {
		home = tmp.newFolder();
		// A successful update's result file is expected under home/bin.
		new File(home, "bin").mkdir();
		received = tmp.newFolder();
		port = freePort();
		String java = System.getProperty("java.home") + "/bin/java";
		agent = new ProcessBuilder(java, "stubs/UpdateAgent.java", "127.0.0.1", "" + port, received.getPath()).redirectErrorStream(true).start();
		// readLine blocks until the agent prints its first line, so the tests start only after it
		// reports listening.
		String line = new BufferedReader(new InputStreamReader(agent.getInputStream())).readLine();
		assertTrue(line, line.contains("listening"));
	}

	@AfterClass
	public static void stopAgent() {
		// destroy stops the agent, which otherwise keeps accepting forever.
		agent.destroy();
	}

	/** one server row, as AddServer builds it, updated by UpdateThread as the window runs it */
	private UpdateStatus update(byte[] cab, boolean dataFileOnly, int agentPort) throws Exception {
		// Both properties are read on each use, so every call can choose its own install folder
		// and agent port.
		System.setProperty("install.home", home.getPath());
		System.setProperty("autoupdate.port", "" + agentPort);
		File file = tmp.newFile();
		Files.write(file.toPath(), cab);
		// The row is added through the status list, and ConvertUtil rebuilds the data vector from
		// that list.
		UpdateTableModel model = new UpdateTableModel(null);
		UpdateStatus status = new UpdateStatus("127.0.0.1");
		model.getStatusResults().add(status);
		model.setDataVector(ConvertUtil.convertToUpdateStatusData(model.getDataVector(), model.getStatusResults()), UpdateTableModel.columnsVector);
		// the table is only changed on the event thread, which paints it
		model.addTableModelListener(e -> assertTrue(SwingUtilities.isEventDispatchThread()));
		// run is called directly, not on a new thread, so the status is complete when it returns.
		new UpdateThread(model, status, dataFileOnly, file.getPath()).run();
		// invokeAndWait runs after any table updates that UpdateThread already posted to the event
		// thread, so the row is compared in its final form.
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(status.getState(), model.getValueAt(0, 2));
			assertEquals(status.getMessage(), model.getValueAt(0, 3));
		});
		return status;
	}

	/** an agent that answers one connection with reply, closes its side and reads until the client closes */
	private static int closingAgent(String reply) throws Exception {
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (ServerSocket s = server; Socket socket = s.accept()) {
				socket.getOutputStream().write(reply.getBytes());
				socket.shutdownOutput();
				socket.getInputStream().transferTo(OutputStream.nullOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		return server.getLocalPort();
	}

	@Test
	public void successWritesTheAgentsResultAndPassesTheMode() throws Exception {
		// 70000 bytes take more than one 8192-byte read on the agent side. Random(1) makes the
		// content the same on every run.
		byte[] cab = new byte[70000];
		new Random(1).nextBytes(cab);
		UpdateStatus status = update(cab, false, port);
		File result = new File(home, "bin/127.0.0.1.txt");
		assertEquals(0, status.getState());
		// The success message is the UPDATE_42 text followed by the result file's path.
		assertEquals(UniverLanguage.getString("UPDATE_42") + result.getPath(), status.getMessage());
		// The agent must save exactly the package bytes, without the closing 'N' packet.
		assertArrayEquals(cab, Files.readAllBytes(new File(received, "update.cab").toPath()));
		String text = new String(Files.readAllBytes(result.toPath()));
		// dataFileOnly false sends mode M; true sends mode P.
		assertTrue(text, text.contains("received 70000 bytes, mode M"));

		// The second run overwrites the same result file.
		update(new byte[] {1, 2, 3}, true, port);
		text = new String(Files.readAllBytes(result.toPath()));
		assertTrue(text, text.contains("received 3 bytes, mode P"));
	}

	@Test
	public void emptyPackageAndMissingAgentFail() throws Exception {
		// An empty package draws an 'E' reply, and its reason text becomes the message unchanged.
		UpdateStatus status = update(new byte[0], false, port);
		assertEquals(1, status.getState());
		assertEquals("the update package is empty", status.getMessage());

		// Nothing listens on a fresh free port, so the connection fails and the message starts
		// with the UPDATE_40 text.
		status = update(new byte[] {1}, false, freePort());
		assertEquals(1, status.getState());
		assertTrue(status.getMessage(), status.getMessage().startsWith(UniverLanguage.getString("UPDATE_40")));
	}

	/**
	 * The timeout turns a client that waits forever on a closed connection into a failure.
	 */
	@Test(timeout = 20000)
	public void agentClosingBeforeTheEndFails() throws Exception {
		// Both early-close cases expect the UPDATE_40 text followed by the not-enough-bytes text.
		String closed = UniverLanguage.getString("UPDATE_40") + UniverLanguage.getString("Exception.action.receive.notEnoughBytes");
		// after accepting the connection, instead of a reply to the package
		UpdateStatus status = update(new byte[] {1}, false, closingAgent("R"));
		// The single 'R' answers the begin packet, so the stream ends where the reply to the
		// package is awaited.
		assertEquals(1, status.getState());
		assertEquals(closed, status.getMessage());
		// in the middle of the result text, before its closing 'O'
		status = update(new byte[] {1}, false, closingAgent("RRRab"));
		// 'RRR' answers begin, package and mode; 'ab' is partial result text, cut off by end of
		// stream.
		assertEquals(1, status.getState());
		assertEquals(closed, status.getMessage());
	}
}
