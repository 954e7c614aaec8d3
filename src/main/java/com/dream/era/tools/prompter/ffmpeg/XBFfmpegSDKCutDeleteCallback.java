/*
 * Implements the FFmpeg callback for a cut-and-delete step. On success it writes a two-entry list
 * in FFmpeg's concat "file '...'" format to a text file named from the current timestamp, then
 * logs the file's absolute path.
 */
package com.dream.era.tools.prompter.ffmpeg;

import android.text.TextUtils;

import com.dream.era.common.utils.DateUtils;
import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.ffmpeg.callback.IFfmpegCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

class XBFfmpegSDKCutDeleteCallback implements IFfmpegCallback {

    @Override
    public final void onSuccess() {
        // Any failure during the write, including IOException from the writers, lands in the
        // Throwable handler below.
        try {
            // 创建列表 txt 文件
			String property = "file 'null'\nfile 'null'\n";
			// The name is the current timestamp followed by ".txt", so calls made at different
			// timestamps produce different files.
			String listTxt = DateUtils.getCurrentTimestamp() + ".txt";
			File listTxtFile = new File((File) null, listTxt);
			String listTxtPath = listTxtFile.getAbsolutePath();
			if (!TextUtils.isEmpty(listTxtPath)) {
				File file = new File(listTxtPath);
				// Both branches write the same text, and FileWriter truncates an existing file, so
				// an earlier list with the same name is replaced and not appended to.
				if (!file.exists()) {
					file.createNewFile();
					FileWriter fileWriter = new FileWriter(file);
					BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
					bufferedWriter.write(property);
					bufferedWriter.flush();
					bufferedWriter.close();
				} else {
					FileWriter fileWriter = new FileWriter(file);
					BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
					bufferedWriter.write(property);
					bufferedWriter.flush();
					bufferedWriter.close();
				}
			}
			// The logged path is the same absolute path the list was written to.
			Logger.info("XBFfmpegSDK", "cutDelete() listTxtFile: " + listTxtFile.getAbsolutePath());

            String listTxtAbsolutePath = listTxtFile.getAbsolutePath();
			throw null;
		} catch (Throwable e) {
			throw null;
		}
    }

    @Override
    public final void onCancel(long l) {
        throw null;
    }

    @Override
    public final void onError(String str, long l, int i, Exception exc) {
        throw null;
    }
}
