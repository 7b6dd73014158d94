/*
 * Draws a numeric status code as a centered icon loaded from images/ on the class path, with no
 * text, and alternates row backgrounds like the other renderers. One label instance is reused for
 * every cell.
 */
package com.fenvevo.update.tablemodel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class ImageCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    public ImageCellRenderer() {
        super();
        // JLabel is transparent by default, so it must be opaque for the row background to be
        // painted.
        setOpaque(true);
        setBorder(noFocusBorder);
    }
   
    @Override
    public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	// The reused label takes the table's font and, when the cell has focus, the look-and-feel
    	// focus border.
    	setFont(table.getFont());
        setBorder((hasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
        // 当等于0的时候，显示√
       if(value!=null&&Integer.parseInt(value.toString())== 0) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tick.png")));
            setText("");
       }else if(value!=null&&Integer.parseInt(value.toString())== 1){
    	    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/error.png")));
    	    setText("");
       }else if(value!=null&&Integer.parseInt(value.toString())==2){
    	    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/warning.png")));
    	    setText("");
       }
      else if(value!=null&&Integer.parseInt(value.toString())==4){
    	    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/exec.png")));
    	    setText("");
      }else if(value!=null&&Integer.parseInt(value.toString())==3){
  	    	setIcon(new ImageIcon(ClassLoader.getSystemResource("images/wait.png")));
  	        setText("");
      }
       
       setHorizontalAlignment(SwingConstants.CENTER);
            //隔行颜色处理
            if (row % 2 == 0)
            	 this.setBackground(Color.white);
            else if (row % 2 == 1)
            	this.setBackground(new Color(206, 231, 255));
        return this;
    }
 
}
