/*
 * Reads each saved file whole as UTF-8 text, hands that text to the inherited sendRquest, and
 * counts only the files that were both sent and deleted.
 */
package com.netease.epay.sdk.base.datacoll;

import com.netease.epay.sdk.base.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Sends analytics batches saved to files, deleting each file once it is sent. */
public class DiskDataSendTask extends DataSendTask<File> {
    @Override
    protected String doInBackground(File... files) {
        int sent = 0;
        // A file that cannot be read is logged and skipped, and the loop goes on. With three files
        // and one unreadable, the result is "2" if the other two send and delete.
        for (File file : files) {
            try {
                String data = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (sendRquest(data) && file.delete()) {
                    sent++;
                }
            } catch (IOException e) {
                LogUtil.e("DiskDataSendTask: " + e.getMessage());
            }
        }
        return String.valueOf(sent);
    }
}
