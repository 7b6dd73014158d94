/*
 * Dialog that collects target servers in a table, plus a package path and a checkbox flag, then
 * runs one UpdateThread per listed server. Rows are added through AddServer, which writes into the
 * same UpdateTableModel. Delete and clear keep that model's status results, list data and data
 * vector in step. The update button needs three things: AddServer has been opened at least once
 * from this dialog, a path was entered, and the list is non-empty. It numbers each status by row,
 * refreshes the table, hands the threads to a pool and returns without waiting for them.
 */
package com.fenvevo.remote.update;

import com.fenvevo.anywhere.UniverFileFilter;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.UpdateStatus;
import com.fenvevo.update.runnable.UpdateThread;
import com.fenvevo.update.tablemodel.BaseTableCellRenderer;
import com.fenvevo.update.tablemodel.ImageCellRenderer;
import com.fenvevo.update.tablemodel.LNumberCellRenderer;
import com.fenvevo.update.tablemodel.UpdateTableModel;
import com.fenvevo.update.util.ConvertUtil;
import com.fenvevo.update.util.SystemComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * @ClassName: RemoteUpate
 * @Description: remote update window: sends an update package to the update agent on each listed server
 * 
 */
public class RemoteUpate extends JDialog implements ActionListener {
	private static final long serialVersionUID = 6888586L;

	/**
	 * content panel
	 */
	private JPanel contentPanel;

	/**
	 * button panel
	 */
	private JPanel bottomButtonPanel;

	/**
	 * add button
	 */
	private JButton addButton;

	/**
	 * delete button
	 */
	private JButton deleteButton;

	/**
	 * clear button
	 */
	private JButton clearButton;

	/**
	 * all remote servers ip address table
	 */
	private JTable processTable;

	/**
	 * process table model
	 */
	public UpdateTableModel updateTableModel;

	/**
	 * process table panel
	 */
	private JScrollPane processTablePanel;

	/**
	 * status legend panel
	 */
	private JPanel buttonPanel;

	/**
	 * update file path
	 */
	private JTextField filePathTextField;

	/**
	 * select file path
	 */
	private JButton filePathButton;

	/**
	 * One chooser is reused for every browse, so it reopens in the last directory the user
	 * visited.
	 */
	private JFileChooser fileChooser = new JFileChooser();

	/**
	 * update button
	 */
	private JButton updateButton;

	/**
	 * whether only the data file is updated
	 */
	private boolean isUpdateDataFile = false;

	/** update file path */
	private String updatePath;

	/**
	 * Its state is read into isUpdateDataFile only when update is pressed.
	 */
	private JCheckBox checkBox;

	/**
	 * the dialog for adding servers
	 */
	private AddServer addServer;

	/**
	 * Standalone launcher. It shows an empty 800x600 frame, registers it with SystemComponent,
	 * then opens this dialog over it.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(new Dimension(800, 600));
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		SystemComponent.setFrame(frame);
		new RemoteUpate();
	}

	/**
	 * The model must exist before initUI, because createContentPanel installs it on the table and
	 * loops over its column count.
	 */
	public RemoteUpate() {
		SystemComponent.setCurrentDialog(this);
		initTableModel();
		initUI();
	}

	private void initUI() {

		setLayout(new BorderLayout());
		setSize(new Dimension(600, 400));
		setPreferredSize(new Dimension(600, 400));
		createContentPanel();
		createBottomButtonPanel();
		contentPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.LIGHT_GRAY));
		add(contentPanel, BorderLayout.CENTER);
		add(bottomButtonPanel, BorderLayout.SOUTH);
		SystemComponent.setComponentLocation(this);
		setResizable(false);
		setVisible(true);
	}

	private void initTableModel() {

		// Created once for the dialog's life. Every handler here and every AddServer opened from
		// this dialog work on this same instance.
		updateTableModel = new UpdateTableModel(null);
	}

	private void createContentPanel() {

		contentPanel = new javax.swing.JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setPreferredSize(new java.awt.Dimension(500, 350));
		JPanel topButtonPanel = new javax.swing.JPanel();
		topButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		topButtonPanel.setPreferredSize(new java.awt.Dimension(500, 30));
		addButton = new javax.swing.JButton();
		addButton.setText(UniverLanguage.getString("UPDATE_21"));
		addButton.setPreferredSize(new java.awt.Dimension(100, 20));
		addButton.addActionListener(this);
		addButton.setEnabled(true);
		deleteButton = new javax.swing.JButton();
		deleteButton.setText(UniverLanguage.getString("UPDATE_22"));
		deleteButton.setPreferredSize(new java.awt.Dimension(100, 20));
		deleteButton.addActionListener(this);
		deleteButton.setEnabled(true);
		clearButton = new javax.swing.JButton();
		clearButton.setText(UniverLanguage.getString("UPDATE_23"));
		clearButton.setPreferredSize(new java.awt.Dimension(100, 20));
		clearButton.addActionListener(this);
		clearButton.setEnabled(true);
		topButtonPanel.add(addButton);
		topButtonPanel.add(deleteButton);
		topButtonPanel.add(clearButton);
		contentPanel.add(topButtonPanel, BorderLayout.NORTH);

		processTable = new JTable();
		// With auto-creation off, setModel adds no columns, so the loop below supplies them. Later
		// setDataVector calls also keep these columns with their renderers and widths instead of
		// rebuilding them.
		processTable.setAutoCreateColumnsFromModel(false);
		processTable.getTableHeader().setReorderingAllowed(false);
		((DefaultTableCellRenderer) processTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(JLabel.CENTER);
		processTable.setModel(updateTableModel);
		BaseTableCellRenderer baseTableCellRenderer = new BaseTableCellRenderer(processTable);
		ImageCellRenderer imageTableCellRenderer = new ImageCellRenderer();
		LNumberCellRenderer numberTableCellRenderer = new LNumberCellRenderer();
		// Model column 0 gets the number renderer at width 2, column 2 the image renderer at 10,
		// and column 3 the base renderer at 200. Every other index uses the base renderer at 30.
		// For four columns, the initial widths are 2, 30, 10 and 200, which the table then scales
		// to fit.
		for (int i = 0; i < updateTableModel.getColumnCount(); i++) {
			TableColumn tableColumn = null;
			switch (i) {
				case 0:
					tableColumn = new TableColumn(i, 2, numberTableCellRenderer, null);
					break;
				case 2:
					tableColumn = new TableColumn(i, 10, imageTableCellRenderer, null);
					break;
				case 3:
					tableColumn = new TableColumn(i, 200, baseTableCellRenderer, null);
					break;
				default:
					tableColumn = new TableColumn(i, 30, baseTableCellRenderer, null);
					break;
			}
			if (tableColumn != null) processTable.addColumn(tableColumn);
		}
		// The tooltip shows the hovered cell's text. Over empty space or a null cell, the previous
		// tooltip is left unchanged.
		processTable.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				int column = 0;
				int row = 0;
				Point curPoint = e.getPoint();
				row = processTable.rowAtPoint(curPoint);
				column = processTable.columnAtPoint(curPoint);
				Object value = null;
				if (row != -1 && column != -1) {
					value = processTable.getValueAt(row, column);
				}
				if (value != null) {
					processTable.setToolTipText(value.toString());
				}
			}

		});
		processTablePanel = new JScrollPane(processTable);
		processTablePanel.setPreferredSize(new java.awt.Dimension(500, 250));
		processTablePanel.setBorder(BorderFactory.createEtchedBorder());
		contentPanel.add(processTablePanel, BorderLayout.CENTER);
		// Legend that pairs each status icon with its label. The icons are loaded from the
		// classpath through the system class loader.
		buttonPanel = new javax.swing.JPanel();
		buttonPanel.setPreferredSize(new java.awt.Dimension(500, 40));
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
		buttonPanel.setLayout(flowLayout);
		JLabel tickLabel = new JLabel();
		tickLabel.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tick.png")));
		tickLabel.setText(UniverLanguage.getString("UPDATE_31"));
		buttonPanel.add(tickLabel);
		JLabel errorLabel = new JLabel();
		errorLabel.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/error.png")));
		errorLabel.setText(UniverLanguage.getString("UPDATE_32"));
		buttonPanel.add(errorLabel);
		JLabel waitLabel = new JLabel();
		waitLabel.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/wait.png")));
		waitLabel.setText(UniverLanguage.getString("UPDATE_33"));
		buttonPanel.add(waitLabel);
		JLabel execLabel = new JLabel();
		execLabel.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/exec.png")));
		execLabel.setText(UniverLanguage.getString("UPDATE_34"));
		buttonPanel.add(execLabel);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
	}

	private void createBottomButtonPanel() {

		bottomButtonPanel = new javax.swing.JPanel();
		bottomButtonPanel.setLayout(new BorderLayout());
		bottomButtonPanel.setPreferredSize(new java.awt.Dimension(500, 120));

		javax.swing.filechooser.FileFilter fileFilter = new UniverFileFilter("cab", UniverLanguage.getString("UPDATE_4"));

		JPanel sPanel = new javax.swing.JPanel();
		sPanel.setPreferredSize(new java.awt.Dimension(500, 40));
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
		sPanel.setLayout(flowLayout);
		JLabel tickLabel = new JLabel();
		tickLabel.setText(UniverLanguage.getString("UPDATE_6"));
		filePathTextField = new javax.swing.JTextField();
		filePathButton = new javax.swing.JButton();
		filePathButton.setText(UniverLanguage.getString("UPDATE_14"));
		filePathButton.addActionListener(this);
		filePathTextField.setMinimumSize(new java.awt.Dimension(200, 21));
		filePathTextField.setPreferredSize(new java.awt.Dimension(200, 21));
		// Turning off the accept-all filter leaves only the filter below to choose from. Browsing
		// starts in the working directory.
		fileChooser.setAcceptAllFileFilterUsed(false);
		File file = new File(System.getProperty("user.dir"));
		fileChooser.setCurrentDirectory(file);
		fileChooser.setFileFilter(fileFilter);
		sPanel.add(tickLabel);
		sPanel.add(filePathTextField);
		sPanel.add(filePathButton);

		JLabel checkLabel = new JLabel();
		checkLabel.setText(UniverLanguage.getString("UPDATE_7"));
		checkBox = new JCheckBox();
		JPanel checkPanel = new javax.swing.JPanel();
		checkPanel.setPreferredSize(new java.awt.Dimension(500, 40));
		FlowLayout chFlowLayout = new FlowLayout(FlowLayout.LEFT);
		checkPanel.setLayout(chFlowLayout);
		checkPanel.add(checkLabel);
		checkPanel.add(checkBox);
		JPanel updatePanel = new javax.swing.JPanel();
		updatePanel.setPreferredSize(new java.awt.Dimension(500, 30));
		updatePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		updateButton = new javax.swing.JButton();
		updateButton.setText(UniverLanguage.getString("UPDATE_11"));
		updateButton.setPreferredSize(new java.awt.Dimension(80, 20));
		updateButton.addActionListener(this);
		updatePanel.add(updateButton);
		bottomButtonPanel.add(sPanel, BorderLayout.NORTH);
		bottomButtonPanel.add(checkPanel, BorderLayout.CENTER);
		bottomButtonPanel.add(updatePanel, BorderLayout.SOUTH);
	}

	/**
	 * The sources are tested in separate ifs, but each event has one source, so only one branch
	 * acts.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == filePathButton) {
			// Cancelling the chooser leaves the text field as it was. The path can also be typed
			// by hand.
			int state = fileChooser.showOpenDialog(this);
			if (state == JFileChooser.APPROVE_OPTION) {
				filePathTextField.setText(fileChooser.getSelectedFile().getAbsolutePath());
			}
		}

		if (e.getSource() == addButton) {
			// Each click opens a new AddServer and replaces this reference.
			addServer = new AddServer(processTable);
		}

		if (e.getSource() == deleteButton) {
			// No row sorter is installed here, so the selected view row is also the index into
			// status results and list data.
			int selectedRow = processTable.getSelectedRow();
			if (selectedRow == -1) {
				return;
			}
			int flag = JOptionPane.showOptionDialog(this, UniverLanguage.getString("UPDATE_35"), UniverLanguage.getString("UPDATE_36"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
			// showOptionDialog returns 0 for yes, 1 for no and -1 when the dialog is closed, so
			// rows are removed only on yes.
			if (flag == 1 || flag == -1) {
				return;
			}
			// The same index is removed from both lists, then the data vector is rebuilt from the
			// remaining status results only.
			updateTableModel.getStatusResults().removeElementAt(selectedRow);
			updateTableModel.getListData().remove(selectedRow);
			updateTableModel.setDataVector(ConvertUtil.convertToVector(updateTableModel.getStatusResults()), UpdateTableModel.columnsVector);
		}

		if (e.getSource() == clearButton) {
			// With rows present, the user must confirm, and then all three model collections are
			// emptied. With no rows, an informational message appears instead.
			if (updateTableModel.getListData().size() > 0) {
				int flag = JOptionPane.showConfirmDialog(null, UniverLanguage.getString("UPDATE_28"), UniverLanguage.getString("UPDATE_28"), JOptionPane.YES_NO_OPTION);
				if (flag == JOptionPane.YES_OPTION) {
					updateTableModel.getStatusResults().clear();
					updateTableModel.setDataVector(null, UpdateTableModel.columnsVector);
					updateTableModel.getListData().clear();
				}
			} else {
				JOptionPane.showMessageDialog(null, UniverLanguage.getString("UPDATE_37"), UniverLanguage.getString("UPDATE_36"), JOptionPane.INFORMATION_MESSAGE);
			}
		}

		if (e.getSource() == updateButton) {
			isUpdateDataFile = checkBox.isSelected();
			// The path is not trimmed, so only an exactly empty field is rejected here.
			updatePath = filePathTextField.getText();
			if (addServer != null) {
				List<UpdateStatus> statuses = updateTableModel.getListData();
				if ("".equals(updatePath)) {
					JOptionPane.showMessageDialog(null, UniverLanguage.getString("UPDATE_38"), UniverLanguage.getString("UPDATE_36"), JOptionPane.INFORMATION_MESSAGE);
				} else {
					if (statuses.size() <= 0) {
						JOptionPane.showMessageDialog(null, UniverLanguage.getString("UPDATE_37"), UniverLanguage.getString("UPDATE_36"), JOptionPane.INFORMATION_MESSAGE);
					} else {
						if (statuses.size() > 0) {
							// Each status gets its index in the list data, which is also its table
							// row, before every row is marked as executing.
							for (int i = 0; i < statuses.size(); i++) {
								statuses.get(i).setRownum(i);
							}
							// The table is refreshed with the converter's result before any task
							// is submitted, so every row shows its new state before a thread can
							// change it.
							updateTableModel.setDataVector(ConvertUtil.convertToUpdateStatusExec(updateTableModel.getDataVector(), updateTableModel.getStatusResults()), UpdateTableModel.columnsVector);
							// The pool runs 5 tasks at once and the others wait in its unbounded
							// queue, so every server is updated. After shutdown the waiting tasks
							// still run, then the threads end.
							ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 10, 8, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
							for (int i = 0; i < statuses.size(); i++) {
								UpdateStatus updateStatus = statuses.get(i);
								// All tasks share the one table model, flag and path, and differ
								// only in the status object each one handles.
								threadPoolExecutor.execute(new UpdateThread(updateTableModel, updateStatus, isUpdateDataFile, updatePath));
							}
							// Shutdown does not block, so the handler returns at once and the
							// dialog stays responsive while the queued tasks run.
							threadPoolExecutor.shutdown();
						}
					}
				}
			} else {
				JOptionPane.showMessageDialog(null, UniverLanguage.getString("UPDATE_37"), UniverLanguage.getString("UPDATE_36"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
}
