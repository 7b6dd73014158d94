/*
 * Renders a cell's value as centered text with a one-pixel light gray line on its left edge.
 */
package com.fenvevo.update.tablemodel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class LNumberCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    
    public LNumberCellRenderer() {
        super();
        setOpaque(true);
        setBorder(noFocusBorder);
    }

  
    @Override
    public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row,int column) {
        setFont(table.getFont());
        setBorder((hasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder"): noFocusBorder);
        
        // String.valueOf shows a null value as the text "null".
        String numberStr = String.valueOf(value);
        // A new label is built on every call and returned in place of this renderer, so each cell
        // gets its own component.
        JLabel label = new JLabel(numberStr);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // Matte insets are top 0, left 1, bottom 0, right 0, which draws only the left separator
        // line.
        label.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.LIGHT_GRAY));
        
       return label;
    }
   

}
