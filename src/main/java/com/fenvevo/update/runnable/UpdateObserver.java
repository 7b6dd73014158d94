package com.fenvevo.update.runnable;

import com.fenvevo.entity.UpdateStatus;
import com.fenvevo.update.tablemodel.UpdateTableModel;
import com.fenvevo.update.util.ConvertUtil;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Description: 升级状态观察者，收到升级状态变化时刷新升级表格数据
 */
public class UpdateObserver implements Observer {
    private UpdateTableModel model;
    private UpdateStatus status;

    public UpdateObserver(UpdateTableModel model) {
        this.model = model;
    }

    @Override
    public void update(Observable observable, Object object) {
        // The argument must be an UpdateStatus. It is merged into the current rows, and the
        // columns are reset to the shared column vector, on the event thread that paints them.
        status =(UpdateStatus) object;     
        SwingUtilities.invokeLater(() -> model.setDataVector(ConvertUtil.convertToUpdateStatusData(model.getDataVector(), status),UpdateTableModel.columnsVector));
        }
    }
