/*
 * Renders table cells with the default renderer but alternates row backgrounds: even rows white,
 * odd rows light blue (206, 231, 255).
 */
package com.fenvevo.update.tablemodel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BaseTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		private JTable table;

        public BaseTableCellRenderer(JTable table) {
                this.table = table;
                
        }

        /**
         * setBackground here stores the unselected background, which super then applies, so
         * selected cells still take the table's selection color; row indexes are never negative,
         * so row 3, for example, gives light blue.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
                        Object value, boolean isSelected, boolean hasFocus, int row,
                        int column) {
        	
                	//对表格行进行隔行颜色处理
                	if (row % 2 == 0)
                		this.setBackground(Color.white);
                	else if (row % 2 == 1)
                		this.setBackground(new Color(206, 231, 255));
                return super.getTableCellRendererComponent(table, value, isSelected,
                                hasFocus, row, column);
        }

}
