/*
 * Cuts a task's zip file into numbered part files before upload and records each part in the
 * split-info database. work() loads the block size stored for the task, rejects a missing record
 * or a zero size, and calls splitFile(), which computes the part count and calls getWrite() once
 * per part, feeding each returned offset into the next call. getWrite() copies in 8192-byte reads
 * and checks the stop flag between them, so a stop ends the split with -2.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.db.SplitInfoDb;
import com.huawei.hms.objreconstructsdk.db.SplitInfoDbUtils;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDbUtils;
import com.huawei.hms.objreconstructsdk.log.LogHelper;
import com.huawei.hms.objreconstructsdk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SplitWork extends BaseWork {
    private static final String TAG = "SplitWork";

    private boolean isFileExist(File blockFile) {
        return blockFile.exists();
    }

    /**
     * split the zip file into chunks
     *
     * @return position to continue from, -1 on error, -2 when stopped
     */
    private long getWrite(String pathName, int index, long startPos, long endPos) {
        RandomAccessFile raf = null;//split file
        RandomAccessFile rost = null;//storage file

        long nextBlockPos = 0;
        long pos = 0;
        int len = 0;
        final int bufferSize = 8192;//read buffer
        byte[] tmp = new byte[bufferSize];
        // split the file
        int splitIndex = index + 1;

        String fileName = FileUtils.removeExtension(pathName);
        File splitFile = null;
        String filePathName;

        try {
            // Part paths join the zip path without its extension, "_", the 1-based part index and
            // the extension, so index 0 writes part 1.
            filePathName = fileName + "_" + splitIndex + "." + FileUtils.getExtension(pathName);
            raf = new RandomAccessFile(new File(pathName), "r");

            splitFile = new File(filePathName);
            // A leftover part from an earlier run is deleted first; if it is still there
            // afterwards, nothing is copied or recorded.
            if (isFileExist(splitFile)) {
                FileUtils.deleteQuietly(splitFile);
            }

            if (!isFileExist(splitFile))//only if it could be removed
            {
                rost = new RandomAccessFile(splitFile, "rw");

                long offset = startPos;
                raf.seek(offset);
                // Data is copied in whole reads whose end stays within endPos; the read that
                // passes endPos is dropped and left for the next part.
                while ((len = raf.read(tmp)) != -1) {
                    if (raf.getFilePointer() > endPos) {
                        break;
                    }
                    // Both files are closed before returning -2; the partial part stays on disk
                    // without a database row.
                    if (taskFileInfo.isStop()) {
                        raf.close();
                        rost.close();
                        return -2;
                    }

                    rost.write(tmp, 0, len);
                }
                pos = raf.getFilePointer();
                raf.close();
                rost.close();
                SplitInfoDb splitInfoDb =
                        new SplitInfoDb(taskFileInfo.getZipFilePath(), taskFileInfo.getTaskId(), splitIndex,
                                filePathName);
                SplitInfoDbUtils.insertSplitFile(splitInfoDb);
            }
        } catch (IOException e) {
            LogHelper.logException(e, LogHelper.newBuilder("get Write:"), TAG, true);
            return -1;
        }
        // Steps back over the dropped read, which is short when it hit the end of the file. In the
        // example, pos 24576 gives 16384, so the next part starts where this one ended. If endPos
        // is not a multiple of 8192, the part stops at the last 8192 step below it.
        nextBlockPos = pos - len;
        return nextBlockPos;
    }

    /**
     * split the zip and return split block number
     */
    private int splitFile(File blockFile, long blockSize) {
        long blockPos = 0;
        RandomAccessFile raf = null;

        // Ceiling division; the check in work() keeps the size nonzero, an empty file gives 0
        // parts, and a missing one fails opening below with -1.
        int blockCount =
                (int) ((blockFile.length() % blockSize == 0) ? (blockFile.length() / blockSize) :
                        (blockFile.length() / blockSize + 1));

        try {
            try {
                raf = new RandomAccessFile(blockFile, "r");
                long fileLen = raf.length();
                // Each part but the last ends at (i + 1) * blockSize from the file start. For a
                // 40000-byte file and blockSize 16384 the count is 3; the first call copies 0 to
                // 16384 and returns 16384, the second copies up to 32768 and returns 32768.
                for (int i = 0; i < blockCount - 1; i++) {
                    blockPos = getWrite(blockFile.getCanonicalPath(), i, blockPos, (i + 1) * blockSize);
                    // Negative means -1 for an I/O error or -2 for a stop, returned in place of
                    // the count.
                    if (blockPos < 0) {
                        return (int) blockPos;
                    }
                }
                // The last part takes everything from the returned offset to the end, 7232 bytes
                // in the example.
                if ((fileLen - blockPos) > 0) {
                    long result = getWrite(blockFile.getCanonicalPath(), blockCount - 1, blockPos, fileLen);

                    if (result < 0) {
                        return (int) result;
                    }
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "Split file failed");
                return -1;
            }
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    LogHelper.logException(e, LogHelper.newBuilder("Split work:"), TAG, true);
                }
            }
        }

        return blockCount;
    }

    @Override
    protected int work() {
        SmartLog.i(TAG, "SplitWork: START");
        if (!taskFileInfo.isStop()) {
            int blockCount;
            updateTaskStatus(TaskInfoStatus.SPLIT);
            taskFileInfo.getUploadFileInfo().setUploadStatus(2);

            File zipFile = new File(taskFileInfo.getZipFilePath());

            // The block size comes from the task's database record; taskFileInfo receives it
            // below.
            taskInfoDb = TaskInfoDbUtils.getTaskInfoFromTaskId(taskFileInfo.getTaskId());
            if (taskInfoDb == null) {
                SmartLog.e(TAG, "Get blockSize info failed!");
                workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_UPLOAD_FILE_FAILED);
                return -1;
            }

            long blockSize = taskInfoDb.getBlockSize();
            taskFileInfo.getUploadFileInfo().setSplitSize(blockSize);
            // Zero is refused because splitFile() divides by the block size.
            if (blockSize == 0) {
                SmartLog.e(TAG, "blockSize Size is 0!");
                workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_ILLEGAL_TASK_STATUS);
                return -1;
            }
            taskFileInfo.setBlockSize(blockSize);

            // SPLIT THE FILE
            blockCount = splitFile(zipFile, blockSize);
            // Set before the checks, so -1 or -2 from a failed or cancelled split is stored too.
            taskFileInfo.getUploadFileInfo().setSplitCount(blockCount);
            if (blockCount == -1) {
                SmartLog.e(TAG, "SplitFile failed.");
                workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_UPLOAD_FILE_FAILED);
                return -1;
            } else if (blockCount == -2) {
                SmartLog.i(TAG, "SplitFile canceled.");
                return -1;
            }

            taskFileInfo.setBlockCount(blockCount);
            SmartLog.i(TAG, "The Split count is:-->" + blockCount);
            return 0;
        }

        return 0;
    }
}
