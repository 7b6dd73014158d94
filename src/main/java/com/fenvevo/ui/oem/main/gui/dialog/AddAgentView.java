/*
 * Panel shown by AddAgentDialog. The address label fills the centre, and the OK and Cancel buttons
 * sit right-aligned along the bottom.
 */
package com.fenvevo.ui.oem.main.gui.dialog;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * @ClassName: AddAgentView
 * @Description: 显示将要添加的升级代理地址，以及确定、取消按钮
 */
public class AddAgentView extends JPanel {
	private static final long serialVersionUID = 1L;

	private JLabel addressLabel = new JLabel("", JLabel.CENTER);

	/**
	 * Package-private so that AddAgentDialog, in the same package, can attach its listener to both
	 * buttons; the tests find them by their text.
	 */
	JButton okButton = new JButton(UniverLanguage.getString("UPDATE_30"));

	JButton cancelButton = new JButton(UniverLanguage.getString("UPDATE_13"));

	public AddAgentView() {
		setLayout(new BorderLayout());
		add(addressLabel, BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(okButton);
		bottomPanel.add(cancelButton);
		add(bottomPanel, BorderLayout.SOUTH);
	}

	/**
	 * 设置将要添加的代理地址
	 */
	public void setData(String address) {
		// Replaces the whole label text on each call, putting the UPDATE_25 caption in front;
		// until the first call the label is empty.
		addressLabel.setText(UniverLanguage.getString("UPDATE_25") + ": " + address);
	}
}
