/*
 * Confirmation dialog built around an AddAgentView. The caller calls createContentPane, fills the
 * returned view, and then calls start. When the dialog is modal, start blocks until a button
 * closes it and then reports whether that button was OK. Both buttons report to actionPerformed,
 * which records the choice and disposes the dialog.
 */
package com.fenvevo.ui.oem.main.gui.dialog;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.update.util.SystemComponent;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * @ClassName: AddAgentDialog
 * @Description: 确认添加升级代理的对话框
 */
public class AddAgentDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private AddAgentView view;

	/**
	 * 用户是否按了确定
	 */
	private boolean confirmed = false;

	public AddAgentDialog(Dialog owner, boolean modal, boolean resizable) {
		super(owner, UniverLanguage.getString("UPDATE_29"), modal);
		setResizable(resizable);
	}

	/**
	 * 创建 AddAgentView 并设为对话框的内容
	 */
	public AddAgentView createContentPane() {
		view = new AddAgentView();
		view.okButton.addActionListener(this);
		view.cancelButton.addActionListener(this);
		// createContentPane must run before start, because the buttons get their listeners only
		// here.
		setContentPane(view);
		return view;
	}

	/**
	 * 显示对话框。只有按确定时返回 true，取消或关闭窗口时返回 false。
	 */
	public boolean start() {
		setSize(new Dimension(300, 120));
		SystemComponent.setComponentLocation(this);
		setVisible(true);
		// For a modal dialog, setVisible returns only after dispose or a close, so the choice has
		// already been made. A non-modal dialog returns false at once.
		return confirmed;
	}

	public void actionPerformed(ActionEvent e) {
		// Closing the window with its close box fires no action, so confirmed keeps its initial
		// false.
		confirmed = e.getSource() == view.okButton;
		dispose();
	}
}
