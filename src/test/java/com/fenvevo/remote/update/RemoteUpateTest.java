/*
 * GUI tests that start the remote update window and work it through its real buttons, which they
 * find by localized text, then check the table model of server rows. Clicks are posted with
 * invokeLater, so a modal dialog they open does not hold up the test thread; reads and direct
 * edits use invokeAndWait. waitFor and waitUntil poll every 50 ms for up to about 10 seconds. The
 * update runs point the agent port at a local socket that accepts connections and never replies.
 */
package com.fenvevo.remote.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.ui.oem.main.gui.dialog.AddAgentDialog;
import com.fenvevo.update.tablemodel.UpdateTableModel;
import com.fenvevo.update.util.SystemComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Drives the real window as a user would; needs a display (run under Xvfb).
 */
public class RemoteUpateTest {

	/**
	 * Searches the component tree depth-first for the first component of the type. With a key, the
	 * component must also show that key's localized text. The cast to AbstractButton happens only
	 * when a key is given, so pass a key only for button types.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, String key) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (key == null || UniverLanguage.getString(key).equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, key);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** the showing window of that type, or the showing window that holds a component of that type */
	private static <T extends Component> T waitFor(Class<T> type) throws Exception {
		// 200 tries of 50 ms give about 10 seconds before the test fails.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && type.isInstance(w)) {
					return type.cast(w);
				}
				// Window.getWindows also returns hidden and disposed windows, so only showing ones
				// count. This finds a JOptionPane inside the dialog that displays it.
				if (w.isShowing() && find(w, type, null) != null) {
					return find(w, type, null);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	private static void waitUntil(BooleanSupplier condition) throws Exception {
		// The closing assertTrue turns a timeout into a test failure.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static void click(Container window, String key) throws Exception {
		// invokeLater rather than invokeAndWait: the button may open a modal dialog, and
		// invokeAndWait would then keep the test thread waiting until that dialog closed.
		SwingUtilities.invokeLater(() -> find(window, JButton.class, key).doClick());
	}

	/** answers the confirmation that the click opens with yes */
	private static void clickAndConfirm(Container window, String key) throws Exception {
		// The click opens a JOptionPane. Setting its value closes the pane, and showConfirmDialog
		// then returns YES_OPTION as if the user had pressed it.
		click(window, key);
		JOptionPane pane = waitFor(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
	}

	/**
	 * Adds one address through the add dialog and then the agent confirmation. It returns once the
	 * table has one more row and the add dialog is gone. The address is typed with surrounding
	 * spaces, but assertRows compares against the bare address, which checks that the input is
	 * trimmed.
	 */
	private static void addServer(RemoteUpate window, String address) throws Exception {
		int rows = window.updateTableModel.getRowCount();
		click(window, "UPDATE_21");
		AddServer addServer = waitFor(AddServer.class);
		SwingUtilities.invokeAndWait(() -> find(addServer, JTextField.class, null).setText(" " + address + " "));
		click(addServer, "UPDATE_30");
		AddAgentDialog agent = waitFor(AddAgentDialog.class);
		SwingUtilities.invokeAndWait(() -> find(agent, JButton.class, "UPDATE_30").doClick());
		waitUntil(() -> window.updateTableModel.getRowCount() == rows + 1 && !addServer.isShowing());
	}

	/**
	 * On the event thread, checks that the visible rows, the list data and the status results
	 * agree in size. Each row must have its address in column 1 and the state in column 2, in
	 * order. Column 2 must hold an Integer for the boxed state to compare equal.
	 */
	private static void assertRows(RemoteUpate window, int state, String... addresses) throws Exception {
		UpdateTableModel model = window.updateTableModel;
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(addresses.length, model.getRowCount());
			assertEquals(addresses.length, model.getListData().size());
			assertEquals(addresses.length, model.getStatusResults().size());
			for (int i = 0; i < addresses.length; i++) {
				assertEquals(addresses[i], model.getValueAt(i, 1));
				assertEquals(addresses[i], model.getListData().get(i).getIp());
				assertEquals(state, model.getValueAt(i, 2));
			}
		});
	}

	private static void delete(RemoteUpate window, int row) throws Exception {
		// The row is selected first because the delete button acts on the table's selection.
		SwingUtilities.invokeAndWait(() -> find(window, JTable.class, null).setRowSelectionInterval(row, row));
		clickAndConfirm(window, "UPDATE_22");
	}

	@Test
	public void addDeleteUpdateAndClear() throws Exception {
		// The test reaches the window through SystemComponent, not through a return value from
		// main.
		RemoteUpate.main(new String[0]);
		RemoteUpate window = (RemoteUpate) SystemComponent.getCurrentDialog();

		// an empty address does nothing
		click(window, "UPDATE_21");
		AddServer addServer = waitFor(AddServer.class);
		// Pressing OK with the field empty must leave the add dialog showing; Cancel then closes
		// it.
		SwingUtilities.invokeAndWait(() -> find(addServer, JButton.class, "UPDATE_30").doClick());
		assertTrue(addServer.isShowing());
		SwingUtilities.invokeAndWait(() -> find(addServer, JButton.class, "UPDATE_13").doClick());

		addServer(window, "127.0.0.1");
		addServer(window, "127.0.0.2");
		// Both new rows start in state 3, waiting.
		assertRows(window, 3, "127.0.0.1", "127.0.0.2");
		delete(window, 0);
		waitUntil(() -> window.updateTableModel.getRowCount() == 1);
		addServer(window, "127.0.0.3");
		assertRows(window, 3, "127.0.0.2", "127.0.0.3");

		// an agent that accepts and never answers keeps the rows executing
		try (ServerSocket silent = new ServerSocket(0)) {
			// Port 0 lets the system pick a free port. The socket queues incoming connections
			// although the test never calls accept, so the agent never answers. AgentConfig reads
			// the property on each call, so the next run uses it.
			System.setProperty("autoupdate.port", "" + silent.getLocalPort());
			// The path field gets the absolute path of an existing file.
			SwingUtilities.invokeAndWait(() -> find(window, JTextField.class, null).setText(new File("pom.xml").getAbsolutePath()));
			SwingUtilities.invokeAndWait(() -> find(window, JButton.class, "UPDATE_11").doClick());
			// After UPDATE_11 every row shows state 4, executing.
			assertRows(window, 4, "127.0.0.2", "127.0.0.3");
			// A row can be deleted while it executes, and starting again leaves only the remaining
			// row executing.
			delete(window, 0);
			waitUntil(() -> window.updateTableModel.getRowCount() == 1);
			SwingUtilities.invokeAndWait(() -> find(window, JButton.class, "UPDATE_11").doClick());
			assertRows(window, 4, "127.0.0.3");
		}

		// Clearing after a yes empties all rows.
		clickAndConfirm(window, "UPDATE_23");
		waitUntil(() -> window.updateTableModel.getRowCount() == 0);
		assertRows(window, 0);
		// clearing an empty list shows a message instead
		click(window, "UPDATE_23");
		JOptionPane pane = waitFor(JOptionPane.class);
		assertEquals(UniverLanguage.getString("UPDATE_37"), pane.getMessage());
		// OK_OPTION closes the message pane.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
	}

	@Test
	public void everyOneOfFourteenServersGetsAResult() throws Exception {
		// Fourteen servers are added, and each one must reach state 1 once the socket closes,
		// including those whose update had not yet started.
		RemoteUpate.main(new String[0]);
		RemoteUpate window = (RemoteUpate) SystemComponent.getCurrentDialog();
		String[] addresses = new String[14];
		for (int i = 0; i < addresses.length; i++) {
			addresses[i] = "127.0.0." + (i + 1);
			addServer(window, addresses[i]);
		}
		// the agent accepts and never answers, so the updates that cannot start yet wait
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("autoupdate.port", "" + silent.getLocalPort());
			SwingUtilities.invokeAndWait(() -> find(window, JTextField.class, null).setText(new File("pom.xml").getAbsolutePath()));
			SwingUtilities.invokeAndWait(() -> find(window, JButton.class, "UPDATE_11").doClick());
			assertRows(window, 4, addresses);
		}
		// once the agent is gone, the running and the waiting updates all fail
		waitUntil(() -> IntStream.range(0, 14).allMatch(i -> Integer.valueOf(1).equals(window.updateTableModel.getValueAt(i, 2))));
		assertRows(window, 1, addresses);
	}
}
