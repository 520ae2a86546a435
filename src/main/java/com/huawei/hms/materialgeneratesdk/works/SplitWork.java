/*
 * Splits the task's zip file into numbered block files for upload and records each block in the
 * split-info database. work reads the block size from the task's database row, calls splitFile,
 * and stores the resulting count in taskFileInfo. splitFile computes the number of blocks and
 * drives getWrite once per block, passing the offset each call returns into the next. Results use
 * -1 for an I/O error and -2 for a stop requested through taskFileInfo, which getWrite polls
 * between buffers.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants.TaskStatus;
import com.huawei.hms.materialgeneratesdk.db.SplitInfoDb;
import com.huawei.hms.materialgeneratesdk.db.SplitInfoDbUtils;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDbUtils;
import com.huawei.hms.materialgeneratesdk.logging.LogHelper;
import com.huawei.hms.materialgeneratesdk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SplitWork extends BaseWork {
    private static final String TAG = "SplitWork";

    /**
     * Copies bytes from startPos up to at most the absolute position bufLen into
     * <name>_<blockNum+1>.<ext> beside the source, deleting any old copy first. Returns the offset
     * where the next block starts, -1 on I/O error, -2 when stopped, and 0 if an old block file is
     * still present after deletion.
     */
    private long getWrite(String filePath, int blockNum, long startPos, long bufLen) {
        String prefixFilePath = FileUtils.removeExtension(filePath);
        RandomAccessFile randomAccessFileIn;
        RandomAccessFile randomAccessFileOut;
        try {
            int blockSeq = blockNum + 1;
            String splitFilePath = prefixFilePath + '_' + blockSeq + '.' + FileUtils.getExtension(filePath);
            randomAccessFileIn = new RandomAccessFile(new File(filePath), "r");
            File file = new File(splitFilePath);
            if (isFileExist(file)) {
                FileUtils.deleteQuietly(file);
            }

            if (!isFileExist(file)) {
                randomAccessFileOut = new RandomAccessFile(file, "rw");

                byte[] buffer = new byte[8192];

                randomAccessFileIn.seek(startPos);
                int len;
                // Whole 8192-byte buffers are written only while the position after the read stays
                // within bufLen, so a block ends on a buffer boundary. Example: startPos 0, bufLen
                // 16384, 30000-byte file: reads ending at 8192 and 16384 are written, and the
                // third read ends at 24576 > 16384, so the loop breaks with len 8192.
                while ((len = randomAccessFileIn.read(buffer)) != -1) {
                    if (randomAccessFileIn.getFilePointer() <= bufLen) {
                        // The stop flag is checked before each write; both files are closed and
                        // the partly written block file is left on disk.
                        if (taskFileInfo.isStop()) {
                            randomAccessFileIn.close();
                            randomAccessFileOut.close();
                            return -2L;
                        }
                        randomAccessFileOut.write(buffer, 0, len);
                    } else {
                        break;
                    }
                }
                // This backs up over the unwritten read, which is short when it hit the end of the
                // file. In the example above, 24576 - 8192 = 16384, which is where the next block
                // starts.
                long offset = randomAccessFileIn.getFilePointer()- len;
                randomAccessFileIn.close();
                randomAccessFileOut.close();

                // Only a completed block is recorded, under its 1-based number and with the zip
                // path as its uri.
                SplitInfoDb splitInfoDb = new SplitInfoDb();
                splitInfoDb.setTaskId(taskFileInfo.getTaskId());
                splitInfoDb.setUri(taskFileInfo.getZipFilePath());
                splitInfoDb.setBlockNo(blockSeq);
                splitInfoDb.setSplitPath(splitFilePath);
                SplitInfoDbUtils.insertSplitFile(splitInfoDb);

                return offset;
            }

        } catch (IOException e) {
            LogHelper.logIoException(
                    e, LogHelper.newMessageBuilder("e:"), TAG, true);
            return -1L; // error
        }
        return 0L;
    }

    private boolean isFileExist(File splitFile) {
        return splitFile.exists();
    }
    /**
     * Returns the block count, or -1 or -2 passed up from getWrite. blockSize must be positive,
     * which work checks before calling.
     */
    private int splitFile(File srcFile, long blockSize) {

        RandomAccessFile randomAccessFile = null;
        try {
            // Ceiling division: 70000 bytes with blockSize 30000 gives 2 remainder 10000, so 3
            // blocks. An empty file gives 0 blocks and writes nothing.
            long blockCount = (srcFile.length() % blockSize) == 0
                    ? srcFile.length() / blockSize : srcFile.length() / blockSize + 1;
            randomAccessFile = new RandomAccessFile(srcFile, "r");
            long offset = 0L;
            long total = randomAccessFile.length();
            // All blocks but the last are cut at (i + 1) * blockSize. The last is copied from the
            // returned offset to the file's end, and only if bytes remain.
            for (int i = 0; i < blockCount - 1; i++) {
                offset = getWrite(srcFile.getCanonicalPath(),  i, offset,(i + 1) * blockSize);
                if (offset == -1L) {
                    return -1; // error
                }
                if (offset == -2L) {
                    return -2; // stopped
                }
            }
            if (total - offset > 0){
                long lastResult = getWrite(srcFile.getCanonicalPath(),
                        (int) blockCount  - 1, offset,total);
                if(lastResult == -1L) {
                    return -1; // error
                }
                if (lastResult == -2L) {
                    return -2; // stopped
                }
            }
            // The computed count is returned even when no bytes remained for the last block.
            return (int) blockCount;
        } catch (IOException e) {
            SmartLog.e(TAG, "Split file failed");
            return -1; // error
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    LogHelper.logIoException(
                            e, LogHelper.newMessageBuilder("e:"), TAG, true);
                }
            }
        }
    }

    @Override
    protected int work() {
        SmartLog.i(TAG, "SplitWork Start");
        // A stop requested before splitting returns 0, the same value as success, without touching
        // the task status.
        if (taskFileInfo.isStop()) {
            return 0;
        }
        // The SPLIT status goes both to updateTaskStatus and to the upload info.
        updateTaskStatus(TaskStatus.SPLIT);
        taskFileInfo.getUploadFileInfo().setUploadStatus(TaskStatus.SPLIT);
        File srcFile = new File(taskFileInfo.getZipFilePath());
        // taskInfoDb is the inherited field; its stored block size decides the split, not
        // taskFileInfo's constructor default.
        taskInfoDb = TaskInfoDbUtils.getTaskInfoFromTaskId(taskFileInfo.getTaskId());
        if (taskInfoDb == null) {
            SmartLog.e(TAG, "Get blockSize info failed");
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1224);
            return -1;
        }
        long blockSize = taskInfoDb.getBlockSize();
        // The split size is recorded before the zero check, and the split count below before its
        // error checks, so the upload info holds failed values too.
        taskFileInfo.getUploadFileInfo().setSplitSize(blockSize);
        if (blockSize == 0L) {
            SmartLog.e(TAG, "BlockSize Size is 0");
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1224);
            return -1;
        }
        taskFileInfo.setBlockSize(blockSize);

        int blockCount = splitFile(srcFile, blockSize);

        taskFileInfo.getUploadFileInfo().setSplitCount(blockCount);
        if (blockCount == -1) {
            SmartLog.e(TAG, "SplitFile failed");
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1298);
            return -1;
        }
        // A stop returns -1 without the failure callback that an I/O error gets.
        if (blockCount == -2) {
            SmartLog.i(TAG, "SplitFile canceled.");
            return -1;
        }
        taskFileInfo.setBlockCount(blockCount);
        SmartLog.i(TAG, "The Split count is: " + blockCount);
        return 0;
    }
}
