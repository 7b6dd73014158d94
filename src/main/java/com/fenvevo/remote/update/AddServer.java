/*
 * Dialog that takes one text entry, confirms it through an AddAgentDialog, and on success adds a
 * new UpdateStatus for it to the table model of the JTable it was given. The constructor builds,
 * places and shows the dialog, so creating the object is enough to display it. The OK handler
 * changes the table model in a fixed order: status results, then the rebuilt data vector, then
 * list data. RemoteUpate reads that same model when it deletes rows or starts updates.
 */
package com.fenvevo.remote.update;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.UpdateStatus;
import com.fenvevo.ui.oem.main.gui.dialog.AddAgentDialog;
import com.fenvevo.ui.oem.main.gui.dialog.AddAgentView;
import com.fenvevo.update.tablemodel.UpdateTableModel;
import com.fenvevo.update.util.ConvertUtil;
import com.fenvevo.update.util.SystemComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * @ClassName: AddServer
 * @Description: 添加服务器
 * 
 */
public class AddServer extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1000520L;

	/**
	 * ok button
	 */
	private JButton okButton;

	/**
	 * remote server ip table
	 */
	private JTable processTable;

	/**
	 * text field
	 */
	private JTextField field;

	/**
	 * cancel button
	 */
	private JButton cancelButton;

	/**
	 * The table's model must be an UpdateTableModel, because the OK handler casts it. The dialog
	 * registers itself as the current dialog first. It is shown only as the last step, after its
	 * size, content, location and fixed size are set.
	 */
	public AddServer(JTable table) {

		SystemComponent.setCurrentDialog(this);
		this.processTable = table;
		setTitle(UniverLanguage.getString("UPDATE_29"));
		setSize(new Dimension(300, 100));
		setPreferredSize(new Dimension(300, 100));
		setLayout(new BorderLayout());
		initUI();
		SystemComponent.setComponentLocation(this);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * initialize user interface
	 */
	private void initUI() {

		JPanel mainPanel = new javax.swing.JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		JPanel tPanel = new javax.swing.JPanel();
		tPanel.setMinimumSize(new java.awt.Dimension(200, 150));
		tPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		JLabel tLabel = new javax.swing.JLabel();
		tLabel.setText(UniverLanguage.getString("UPDATE_25"));
		field = new javax.swing.JTextField();
		field.setMinimumSize(new java.awt.Dimension(150, 21));
		field.setPreferredSize(new java.awt.Dimension(200, 21));
		tPanel.add(tLabel);
		tPanel.add(field);
		mainPanel.add(tPanel);
		add(mainPanel, BorderLayout.NORTH);
		JPanel bottomPanel = new javax.swing.JPanel();
		bottomPanel.setPreferredSize(new java.awt.Dimension(200, 40));
		bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton = new javax.swing.JButton();
		okButton.setText(UniverLanguage.getString("UPDATE_30"));
		okButton.setPreferredSize(new java.awt.Dimension(80, 20));
		okButton.addActionListener(this);
		cancelButton = new javax.swing.JButton();
		cancelButton.setText(UniverLanguage.getString("UPDATE_13"));
		cancelButton.setPreferredSize(new java.awt.Dimension(80, 20));
		cancelButton.addActionListener(this);
		bottomPanel.add(okButton);
		bottomPanel.add(cancelButton);
		add(bottomPanel, BorderLayout.CENTER);
	}

	/**
	 * Only the two buttons are registered here. OK may leave the dialog open, while cancel always
	 * disposes it with no change to the table.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == okButton) {
			// Blank or all-space input does nothing and leaves this dialog open. The agent dialog
			// and the new status receive the trimmed text.
			if (field.getText() != null && !"".equals(field.getText().trim())) {
				AddAgentDialog dialog = new AddAgentDialog(this, true, true);
				AddAgentView view = dialog.createContentPane();
				// The view gets the trimmed text before start() runs, so the agent dialog works on
				// the same value that becomes the new row.
				view.setData(field.getText().trim());
				// This dialog closes only when start() returns true; otherwise the user can edit
				// and retry.
				boolean effect = dialog.start();
				if (effect) {
					// The same status object goes into status results and list data, one item
					// each. This keeps the two collections index-aligned, which RemoteUpate's
					// delete relies on when it removes one index from both.
					UpdateStatus status = new UpdateStatus(field.getText().trim());
					UpdateTableModel model = (UpdateTableModel) processTable.getModel();
					model.getStatusResults().add(status);
					// The data vector is replaced by the converter's result, built from the
					// current vector and the updated status results, with the shared column names.
					model.setDataVector(ConvertUtil.convertToUpdateStatusData(model.getDataVector(), model.getStatusResults()), UpdateTableModel.columnsVector);
					model.getListData().add(status);
					this.dispose();
				}
			}
		} else if (e.getSource() == cancelButton) {
			this.dispose();
		}
	}
}
