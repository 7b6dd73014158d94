/*
 * Read-only table model for update status rows under four localized column headers. The headers
 * and their vector are static, so they are resolved from UniverLanguage once, when the class
 * loads; UpdateObserver passes columnsVector back whenever it replaces the rows.
 */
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
   public Vector<UpdateStatus> statusResults=new Vector<UpdateStatus>();
   public static  String[] columnNames = {
	   UniverLanguage.getString("UPDATE_24"),
	   UniverLanguage.getString("UPDATE_25"),
	   UniverLanguage.getString("UPDATE_26"),
	   UniverLanguage.getString("UPDATE_27")};
   /**
    * Shared by every instance; resetting columns with it keeps the headers unchanged when rows are
    * replaced.
    */
   public static Vector<?> columnsVector = ConvertUtil.convertToVector(columnNames);
  

	/**
	 * @return listData
	 */
	public List<UpdateStatus> getListData() {
		return listData;
	}

	/**
	 * @return statusResults
	 */
	public Vector<UpdateStatus> getStatusResults() {
		return statusResults;
	}

	/**
	 * @param statusResults statusResults to set
	 */
	public void setStatusResults(Vector<UpdateStatus> statusResults) {
		this.statusResults = statusResults;
	}

    public UpdateTableModel(Object[][] objects) {
        // Each inner array of objects is one row, laid out under columnNames.
        super(objects, columnNames);
    }

    /**
     * Returning false for every cell stops any in-table editing of the status rows.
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
