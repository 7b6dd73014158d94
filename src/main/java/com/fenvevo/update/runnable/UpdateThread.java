/*
 * Runs one update off the caller's thread: run builds a fresh observer bound to the table model
 * and an UpdateProtocol from the stored status, data-file flag and file path, then executes the
 * protocol.
 */
package com.fenvevo.update.runnable;

import com.fenvevo.entity.UpdateStatus;
import com.fenvevo.update.protocol.UpdateProtocol;
import com.fenvevo.update.tablemodel.UpdateTableModel;

/**
 * 
 *         升级执行线程类，执行升级协议并由观察者刷新表格
 */
public class UpdateThread implements Runnable {

    
    private UpdateStatus status;
    private boolean isUpdateDataFile;
    private String updateFile;
    private UpdateTableModel model;

    public UpdateThread(UpdateTableModel model,UpdateStatus status,boolean isUpdateDataFile,String updateFile) {
        this.status = status;
        this.isUpdateDataFile=isUpdateDataFile;
        this.updateFile=updateFile;
        this.model=model;
    }

    @Override
    public void run() {
        UpdateObserver observer= new UpdateObserver(model);
        UpdateProtocol protocol= new UpdateProtocol(status, isUpdateDataFile, updateFile);
        // Registered before execute so status changes sent during the run reach the table.
        protocol.addObserver(observer);
        protocol.execute();
    }

}
