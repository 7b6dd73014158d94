package com.fenvevo.update.util;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 系统中的组件对象通用处理方法类
 * @ClassName SystemComponent
 */
public class SystemComponent {

	private static JFrame frame;
	
	/**
	 * 设置一个对话框对象，用于进行保证全局只有一个对话框
	 */
	private static JDialog currentDialog = null;
	
	/**
	 * @Title: getFrame 
	 * @Description: 获取主窗口
	 * @param: @return
	 * @return: JFrame
	 */
	public static JFrame getFrame() {
		return frame;
	}
	
	/**
	 * @Title: setFrame 
	 * @Description: 设置主窗口
	 * @param: @param frame
	 * @return: void
	 */
	public static void setFrame(JFrame frame) {
		SystemComponent.frame = frame;
	}
	
	/**
	 * @Title: setComponentLocation 
	 * @Description: 把component对象显示在主窗口上
	 * @param: @param component 要显示的对象,需要确保对象本身需要设置宽度和高度
	 * @return: void
	 */
	public static void setComponentLocation(Component component){
		// setFrame must have been called first. The component's size must already be set, or its
		// top-left corner lands at the frame centre. Example: a frame at (100,50) sized 800x600
		// and a 200x100 component give (400,300).
		int frameX = frame.getX();
		int frameY = frame.getY();
		int frameW = frame.getWidth();
		int frameH = frame.getHeight();
		int w = component.getWidth();
		int h = component.getHeight();
		// A component larger than the frame gets a negative offset and overhangs it equally on
		// both sides.
		int x = (frameW - w)/2;
		int y = (frameH - h)/2;
		component.setLocation(frameX + x, frameY + y);
	}

	public static JDialog getCurrentDialog() {
		return currentDialog;
	}

	public static void setCurrentDialog(JDialog currentDialog) {
		SystemComponent.currentDialog = currentDialog;
	}
}
