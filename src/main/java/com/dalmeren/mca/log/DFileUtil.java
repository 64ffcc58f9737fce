/*
 * File helpers for the log: a free-space check on external storage, a single-line append, and a
 * trim that keeps only the later lines of a file. appendLine writes nothing unless the file
 * already exists, so callers must create it first. trimFile rewrites the file in place and deletes
 * it if reading or writing fails.
 */
package com.dalmeren.mca.log;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DFileUtil {
    public static boolean hasEnoughSpace(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
            int blockSize = stats.getBlockSize();
            int availableBlocks = stats.getAvailableBlocks();
            long available = (long)blockSize * (long)availableBlocks;
            // Requires at least 10 MiB (10,485,760 bytes) free; the long casts keep blockSize
            // times availableBlocks from overflowing int.
            if (available >= 10*1024*1024){
                return true;
            }
        }
        return false;
    }

    public static void appendLine(File file, boolean append, String line){
        if(file == null || !file.exists()){
            return;
        }
        if( line == null){
            line = "";
        }
        FileWriter writer = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            writer = new FileWriter(file,append);
            // Each call opens and closes its own writer and appends one line plus the platform
            // line separator.
            String newLine = System.getProperty("line.separator");
            writer.write(line + newLine);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void trimFile(File file,int maxSize, float keepRatio){
        if(file == null || !file.exists() || file.length() < maxSize){
            return;
        }

        BufferedReader br = null;
        FileWriter fw = null;
        List<String> lines = new ArrayList<String>();
        String line = null;
        try{
            br = new BufferedReader(new FileReader(file));
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
            // All lines are held in memory before the file is deleted and recreated empty, and the
            // kept lines are then written into the fresh file.
            file.delete();
            file.createNewFile();
            fw = new FileWriter(file,true);
            String newLine = System.getProperty("line.separator");
            int size = lines.size();
            // Drops the first size*keepRatio lines: with 100 lines and keepRatio 0.5, i starts at
            // 50 and the last 50 lines are written back.
            for(int i = (int)(size*keepRatio); i < size; i++){
                String theLine = lines.get(i);
                fw.write(theLine + newLine);
            }
        }catch(Exception e){
            e.printStackTrace();
            // On a failure part-way through, the file is removed rather than left half rewritten.
            if(file.exists()){
                file.delete();
            }
        }finally{
            try {
                // A stream that was never opened stays null and is skipped.
                if (br != null) {
                    br.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
