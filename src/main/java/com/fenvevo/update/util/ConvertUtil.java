package com.fenvevo.update.util;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.UpdateStatus;

import java.util.Vector;

//转换工具类
public class ConvertUtil{
	/**
	 * @Title: convertToVector 
	 * @Description: 把数据组转化为Vector形式存储
	 * @param: @param argList
	 * @param: @return
	 * @return: Vector
	 */
	public static Vector convertToVector(Object[] argList){
		// A null array yields null rather than an empty Vector.
		if(argList == null){
			return null;
		}
		Vector vector = new Vector(argList.length);
		for(int i=0;i<argList.length;i++){
			vector.addElement(argList[i]);
		}
		return vector;
	}
	
	/**
	 * @Title: convertToUpdateStatusData 
	 * @Description: 把存储的UpdateStatus中新增的数据转化为tableDialog可用的行并追加
	 * @param: @param tableDialogData
	 * @param: @param updateStatus
	 * @param: @return
	 * @return: Vector<Vector>
	 */
	public static Vector convertToUpdateStatusData(Vector<Vector> tableDialogData,Vector<UpdateStatus> updateStatus){
		//检测数据是否为空
		if(updateStatus == null || tableDialogData == null){
			return null;
		}
		if(tableDialogData.size() < updateStatus.size()){
			// Only entries beyond the current row count are appended and existing rows keep their
			// values, so repeated calls add each entry once.
			for(int i=tableDialogData.size();i<updateStatus.size();i++){
				UpdateStatus temp = updateStatus.get(i);
				Vector row = new Vector();
				// Columns are number, IP, state, message. The number is 1-based, so entry 0 shows as
				// 1.
				row.add(i+1);
				row.add(temp.getIp());
				row.add(temp.getState());
				row.add(temp.getMessage());
				tableDialogData.add(row);
			}
		}
		return tableDialogData;
	}
	
	/**
	 * @Title: convertToUpdateStatusExec 
	 * @Description: 把要执行的更新对应的UpdateStatus存储的数据转换为tableDialog可用的数据格式
	 * @param: @param tableDialogData
	 * @param: @param updateStatus
	 * @param: @return
	 * @return: Vector<Vector>
	 */
	public static Vector convertToUpdateStatusExec(Vector<Vector> tableDialogData,Vector<UpdateStatus> updateStatus){
		//检测数据是否为空
		if(updateStatus == null || tableDialogData == null){
			return null;
		}
		for(int i=0;i<updateStatus.size();i++){
			UpdateStatus temp = updateStatus.get(i);
			// Rownum is a 0-based index into the table data and must be in range, or get throws.
			Vector row = tableDialogData.get(temp.getRownum());
			// Columns 2 and 3 hold state and message, matching the row layout built by
			// convertToVector.
			row.set(2, 4);
			row.set(3, UniverLanguage.getString("UPDATE_43"));
			tableDialogData.set(temp.getRownum(), row);
		}
		return tableDialogData;
	}
	
	/**
	 * @Title: convertToVector 
	 * @Description: 由存储的UpdateStatus数组转化为vector
	 * @param: @param updateStatus
	 * @param: @return
	 * @return: Vector<Vector>
	 */
	public static Vector convertToVector(Vector<UpdateStatus> updateStatus){
		// updateStatus must not be null here.
		Vector rows = new Vector(updateStatus.size());
		for(int i=0;i<updateStatus.size();i++){
			UpdateStatus temp = updateStatus.get(i);
			Vector row = new Vector();
			row.add(i+1);
			row.add(temp.getIp());
			row.add(temp.getState());
			row.add(temp.getMessage());
			rows.add(row);
		}
		return rows;
	}
	
	/**
	 * @Title: convertToUpdateStatusData 
	 * @Description: 把一条UpdateStatus的状态和消息更新到tableDialog数据中对应的行
	 * @param: @param tableDialogData
	 * @param: @param updateStatus
	 * @param: @return
	 * @return: Vector
	 */
	public static synchronized Vector convertToUpdateStatusData(Vector<Vector> tableDialogData,UpdateStatus updateStatus){
		//检测数据是否为空
		if(updateStatus == null || tableDialogData == null){
			return null;
		}
		// A row number past the end of the table leaves the data unchanged.
		if(updateStatus.getRownum() >= tableDialogData.size()){
			return tableDialogData;
		}
		Vector row = tableDialogData.get(updateStatus.getRownum());
		row.set(2, updateStatus.getState());
		row.set(3, updateStatus.getMessage());
		tableDialogData.set(updateStatus.getRownum(), row);
		return tableDialogData;
	}
}
