/*
 * Swing file-chooser filter that always shows folders and otherwise shows only files whose names
 * end in a dot plus the given extension, compared without regard to case.
 */
package com.fenvevo.anywhere;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 描述：按扩展名过滤的文件选择过滤器，目录总是显示。
 */
public class UniverFileFilter extends FileFilter {

	private String extension;

	private String description;

	public UniverFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	@Override
	public boolean accept(File f) {
		// Example: extension "CAB" accepts update.cab and UPDATE.Cab but not updatecab. A null
		// extension throws only for entries that are not folders, because the folder test runs
		// first.
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return description;
	}
}
