/*
 * Appends a text block and a newline to a file, creating the file if it is absent. The method is
 * synchronized on the class, so calls from different threads in one process do not interleave
 * their writes. Failures are never thrown to the caller. They end in a silent return or a printed
 * stack trace, and the file handle is always closed.
 */
package com.dradeno.circle.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件写入工具
 */

public class CacheLog {

    //创建文件,把日志写入
    public synchronized static void writeLog(String filePath,StringBuilder logBuilder) {

        File file = new File(filePath);
        RandomAccessFile randomFile = null;
        try {
            if (!file.exists()){
                if(!file.createNewFile()){
                    // createNewFile returns false if the file appeared in the meantime. The log is
                    // then dropped rather than appended.
                    return;
                }
            }
            randomFile = new RandomAccessFile(file,"rw");
            //移到文件末尾追加写入
            long fileLength = file.length();
            // "rw" mode opens at offset 0. Seeking to the current length makes the write an append
            // instead of overwriting existing text.
            randomFile.seek(fileLength);
            // getBytes uses the platform default charset.
            randomFile.write(logBuilder.toString().getBytes());
            randomFile.write("\n".getBytes());
        } catch (IOException e) {
            // A missing parent directory makes createNewFile throw, and that ends here too. Parent
            // directories are never created.
            e.printStackTrace();
        } finally {
            if(randomFile!=null){
                try {
                    randomFile.close();
                } catch (IOException e1) {
                }
            }
        }
        }
    }
