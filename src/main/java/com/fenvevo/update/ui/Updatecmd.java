package com.fenvevo.update.ui;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverFileManager;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.pub.OscarRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.Vector;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 描述：数据库系统升级命令行类。
 */
public class Updatecmd {
	
    Vector<FileInfo> fileList;
    long totalSize;         // total # of bytes to be extracted
    ZipFile zipFile;   // update zip file object
    String szOscarHome; 
    String updateCommand="";
    boolean suc;
    boolean chmod =true;
    int updateSuccess=0;
    OscarRunner runner =new OscarRunner();
    
    public static void main(String[] args) {
		executeUpdate(args);
	}
    
    /**
     * Accepted forms are "-p<path>" alone or "-p<path> -f<value>", with case-insensitive prefixes.
     * Anything else prints a message and exits with status 0.
     */
    public static void executeUpdate(String[] args) {
    	String updatePath = "";
    	String updateImmediately = "false";
    	int argsLength = args.length;
    	int flag = 0;
    	if (argsLength == 1) {
			if (args[0].toLowerCase().startsWith("-p")) {
				flag = 1;
				updatePath = args[0].substring(2, args[0].length());
			}
		} else if (argsLength == 2) {
			if (args[0].toLowerCase().startsWith("-p")
					&& args[1].toLowerCase().startsWith("-f")) {
				flag = 1;
				updatePath = args[0].substring(2, args[0].length());
				updateImmediately = args[1].substring(2, args[1].length());
			}
		}
    	if(flag == 0){
			System.out.println("指定参数不合法！");
			System.exit(0);
		}
    	new Updatecmd().actionPerformed(updatePath,updateImmediately);
    }
    
    /**
     * Directory entries are skipped. totalSize sums the uncompressed sizes of file entries only
     * and is the base for the progress percentage.
     */
    private void constructFileList(String updatePath) throws IOException {
    	fileList = new Vector<FileInfo>();
    	totalSize = 0;
		// open the update zip file and get file list
    	zipFile = new ZipFile(updatePath);
		Enumeration<ZipEntry> enu = zipFile.getEntries();
		if (enu != null) {
			while (enu.hasMoreElements()) {
				ZipEntry ze = enu.nextElement();
				if (!ze.isDirectory()) {
					fileList.add(new FileInfo(ze.getName(), ze.getSize()));
					totalSize += ze.getSize();
				}
			}
		}
	}
    
    /**
     * Both paths are canonicalized, so entries with ".." that resolve outside the install home are
     * rejected. An IOException also counts as outside. A rejected entry takes the failure branch
     * in run and clears suc.
     */
    private boolean isInsideHome(String entryName) {
    	try {
    		File base = new File(szOscarHome).getCanonicalFile();
    		File target = new File(base, entryName).getCanonicalFile();
    		return target.toPath().startsWith(base.toPath());
    	} catch (IOException e) {
    		return false;
    	}
    }
    
    /**
     * If osType is neither 1 nor 2, updateCommand stays empty. A missing home or any exception
     * while listing or extracting prints the failure message and exits.
     */
    private void actionPerformed(String updatePath,String updateImmediately) {
		szOscarHome =LoginConnection.getInstallHomePath();		
		// osType 1: Windows, 2: Unix
		if(UniverFileManager.osType == 1){
			updateCommand=szOscarHome+File.separator+"bin"+File.separator+"oscar.exe";
		}else if(UniverFileManager.osType == 2){
			updateCommand = szOscarHome+File.separator+"bin"+File.separator+"oscar";
		}
		if (!UniverFileManager.isDirectory(szOscarHome)) {
			System.out.println(UniverLanguage.getString("UPDATE_9")+"："+ UniverLanguage.getString("UPDATE_8"));
            System.exit(0);
		}
		try {
			constructFileList(updatePath);
			run(updateImmediately);
			zipFile.close();
		} catch (Exception e1) {
			System.out.println(UniverLanguage.getString("UPDATE_9")+"："+ UniverLanguage.getString("UPDATE_10"));
            System.exit(0);
		}
	}
	
	
	/**
	 * Extracts the update files into the install home and, if requested, runs the update for each configured database.
	 */
	public void run(String updateImmediately) {
		suc = true;
		long unpackedSize = 0;
		String msg = null;
		for (int i=0; i<fileList.size(); i++) {
			FileInfo fi = fileList.elementAt(i);
			String updateFileName = fi.fileName;
			if(isInsideHome(updateFileName) && UniverFileManager.extractZipFileTo(zipFile,updateFileName, szOscarHome)){
				msg = UniverLanguage.getString("UPDATE_16")+" "+fi.fileName+UniverLanguage.getString("UPDATE_17"); // succeed
				unpackedSize += fi.fileSize;
				// Progress counts cumulative bytes, not files: 250 of 1000 bytes unpacked prints
				// 25%.
				msg += "   "+UniverLanguage.getString("UPDATE_18")+String.valueOf(unpackedSize*100/totalSize) + "%";
				
				// On Unix, extracted files under bin get mode 755. waitFor makes the mode take
				// effect before the next file. chmod becomes false only when exec or waitFor
				// throws.
				if(UniverFileManager.osType == 2 && updateFileName.startsWith("bin")){
					String path = szOscarHome + File.separator + updateFileName;
					String[] command = new String[ 3 ];
					command[0] = "chmod";
					command[1] = "755";
					command[2] = path; 
					try {
						Runtime.getRuntime().exec( command ).waitFor();
					} catch (IOException | InterruptedException e1) {
						chmod=false;
					}

				}
			}else{
				suc = false;
				msg = UniverLanguage.getString("UPDATE_16")+fi.fileName+ UniverLanguage.getString("UPDATE_19"); // failed
				msg += "   "+UniverLanguage.getString("UPDATE_18")+String.valueOf(unpackedSize*100/totalSize) + "%";
			}
			// Checked after every file. Once false, the program exits before printing that file's
			// message.
			if(!chmod){
				System.out.println("升级文件权限出错，请手动修改文件权限");
	            System.exit(0);
			}
			System.out.println(msg);
		}
		
		if("true".equalsIgnoreCase(updateImmediately)){
			File system1= new File(szOscarHome+File.separator+"admin"+File.separator+"system1.conf");
			runner.setStorageEnabled(true);
			File binDir = new File(szOscarHome+File.separator+"bin");
			runner.setDirectory(binDir);
			// Builds "<home>/bin/oscar -o update -d <dbName>". Each line of system1.conf written
			// as [name] names a database.
			updateCommand = updateCommand+" -o ";
			updateCommand = updateCommand+"update ";
			updateCommand = updateCommand+"-d ";	
			try {
				Scanner scanner = new Scanner(system1);
				while (scanner.hasNextLine()) {
				    String line = scanner.nextLine();
				    // Databases are updated only when every file was extracted. updateSuccess
				    // keeps the last non-zero exit code, so any failed database gives UPDATE_2.
				    if (line.startsWith("[") && line.endsWith("]") && suc) {
				    	String dbName = line.substring(1, line.length() - 1);
				    	System.out.println(updateCommand+dbName);
				    	runner.run(updateCommand+dbName);
				    	if (runner.getExitCode() != 0) {
				    		updateSuccess = runner.getExitCode();
				    	}
				    }
				}
				scanner.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Without system1.conf no database is updated, which is reported as a failure.
				updateSuccess = 1;
			}
		}	
		
		if(!suc){
			System.out.println(UniverLanguage.getString("UPDATE_1"));
		}
		if(updateSuccess != 0){
			System.out.println(UniverLanguage.getString("UPDATE_2"));
		}
		if(suc && updateSuccess == 0){
			System.out.println(UniverLanguage.getString("UPDATE_3"));
		}	
	}
}

/**
 * 升级包中的一个文件：名称和解压后的大小
 */
class FileInfo {
	String fileName;
	long fileSize;

	FileInfo(String fileName, long fileSize) {
		this.fileName = fileName;
		this.fileSize = fileSize;
	}
}
