package com.fenvevo.update.tablemodel;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.UpdateStatus;
import com.fenvevo.update.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class UpdateTableModel  extends DefaultTableModel{
	private static final long serialVersionUID = 1L;
    private  List<UpdateStatus> listData = new ArrayList<UpdateStatus>();
   public Vector<UpdateStatus> statuseResults=new Vector<UpdateStatus>();
   /**
    * Resolved through UniverLanguage once, when the class loads. columnsVector is built from this
    * same array.
    */
   public static  String[] columnNames = {
	   UniverLanguage.getString("UPDATE_24"),
	   UniverLanguage.getString("UPDATE_25"),
	   UniverLanguage.getString("UPDATE_26"),
	   UniverLanguage.getString("UPDATE_27")};
   public static Vector<?> columnsVector = ConvertUtil.convertToVector(columnNames);
  

	/**
	 * @return listData
	 */
	public List<UpdateStatus> getListData() {
		return listData;
	}

	/**
	 * @return statuseResults
	 */
	public Vector<UpdateStatus> getStatuseResults() {
		// Returns the live vector, not a copy.
		return statuseResults;
	}

	/**
	 * @param statuseResults statuseResults to set
	 */
	public void setStatuseResults(Vector<UpdateStatus> statuseResults) {
		this.statuseResults = statuseResults;
	}

    /**
     * Each row of objects lines up with the four columnNames.
     */
    public UpdateTableModel(Object[][] objects) {
        super(objects, columnNames);
    }

    /**
     * The update table is read-only.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        //all cells false
        return false;
    } 
    @Override
    public void  setDataVector(Object[][] dataVector,
                           Object[] columnIdentifiers){
    	super.setDataVector(dataVector, columnIdentifiers);
    }
    
}
