/*
 * Gathers app logs on disk. saveLog dumps logcat output for a filter into
 * log/app_connection_log.txt under a folder and then clears the log buffer. compressLog removes
 * zip files from that folder, deletes entries in its log subfolder whose names are not in an
 * allowed list, and zips the rest. Because both use the folderPath/log layout, a file written by
 * saveLog is archived only if its name is in filenameList.
 */
package com.teltario.engine;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogUtils {
	/**
	 * Every file with ".zip" in its name is removed from folderPath, the app's router folder,
	 * first. Then log files not named in filenameList are deleted and the rest are zipped into
	 * path. Returns false if the log folder is missing or no file is kept.
	 */
	public static boolean compressLog(String folderPath, String path, ArrayList filenameList){
		File dataFolder = new File(folderPath);
		File[] clearFileList = dataFolder.listFiles();
		// listFiles gives null when the folder is missing or can't be listed
		for(int i=0;clearFileList != null && i<clearFileList.length;i++){
			String clearSubFileName = clearFileList[i].getName();

			// The match is on ".zip" anywhere in the name, so "a.zip.bak" is deleted too.
			if(clearSubFileName.contains(".zip")){
				File clearfile = new File(clearFileList[i].getAbsolutePath());
				clearfile.delete();
			}
		}

		File folder = new File(folderPath + "/log");
		File[] fileList;
		ArrayList<String> sourceArrayList = new ArrayList<String>();

		if (folder.exists()) {
			fileList = folder.listFiles();
		} else {
			return false;
		}

		for (int i = 0; i < fileList.length; i++) {
			String subFileName = fileList[i].getName();
			// The raw list is checked with equals against the bare file name, so it must hold
			// plain names such as "app_connection_log.txt", not paths.
			if(!filenameList.contains(subFileName)){
				File file = new File(fileList[i].getAbsolutePath());
				file.delete();
			}else{
				sourceArrayList.add(fileList[i].getAbsolutePath());
			}
		}
		if(sourceArrayList.size() <= 0){
			return false;
		}

		final int BUFFER = 1024;

		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(path)))) {
			byte data[] = new byte[BUFFER];

			for (int i = 0; i < sourceArrayList.size(); i++) {
				FileInputStream fi = new FileInputStream(sourceArrayList.get(i));
				try (BufferedInputStream origin = new BufferedInputStream(fi, BUFFER)) {
					// Each entry is named by the text after the last "/", so the archive is flat;
					// the sources all come from one folder, so the names cannot clash.
					ZipEntry entry = new ZipEntry((sourceArrayList.get(i)).substring((sourceArrayList.get(i)).lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;

					while ((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
				}
			}

		} catch (Exception e) {
			Log.e("AiHome", "compressLog exception : ", e);
			return false;
		}

		return true;
	}


    /**
     * mkdir creates a single level only, so folderPath's parent must already exist. Failure there
     * is not checked; the logcat step then fails instead.
     */
    public static boolean saveLog(String filter, String folderPath) {
        File outputFile;

        File folder = new File(folderPath);
        if(!folder.exists()){
            folder.mkdir();
        }


        try {
            File log_file = new File(folder + "/log");
            outputFile = new File(log_file, "app_connection_log.txt");
            if(!log_file.exists()){
                log_file.mkdir();
            }

            // -d dumps the buffer and exits, -f writes to the file, and -r 1024 -n 2 rotates at
            // 1024 KB keeping two old files. filter supplies tag:level specs, and *:S silences
            // every other tag.
            Process ps = Runtime.getRuntime().exec("logcat -d -f " + outputFile.toString() + " -v time -r 1024 -n 2 " + filter + " *:S");

            ps.waitFor();

            // Clearing the buffer means the next saveLog captures only lines logged after this
            // one. Exit codes are not checked, so a logcat failure still returns true.
            ps = Runtime.getRuntime().exec("logcat -c");
            ps.waitFor();

        } catch (Exception e) {
            Log.e("AiHome", "saveLog exception : app_connection_log.txt", e);
            return false;
        }

        return true;
    }

}
