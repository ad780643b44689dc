/*
 * Collects playable local songs. It asks the system media scanner to scan the external storage
 * root, then, in the scan-completed callback, queries the external audio media store. It keeps
 * entries that have a title, an .mp3 or .mp4 path and a size over 800,000 bytes, and delivers the
 * list to the callback on the main thread. isSupportedAudio is the extension check used for that
 * filter.
 */
package com.briladex.play.chatroom.music;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.briladex.play.dialog.MusicScanDialog;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.TaskUtils;

import java.util.ArrayList;

/**
 * @Description: 扫描存储卡, 找出其中可播放的音乐文件
 */
public class MusicScanner {
    /**
     * Returns at once; the result arrives later through callback, and is an empty list when the
     * query yields no cursor.
     */
    public static void scanMusic(final Context context, final MusicScanDialog.ScanCallback callback) {
        LogUtils.logLong("getMusicData", "scanFile:");
        /**
         * 扫描外部存储下的文件
         */
        MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory()
                .getAbsolutePath()}, new String[]{"audio/x-mpeg", "video/mp4"},

            new MediaScannerConnection.OnScanCompletedListener() {
                /**
                 * 扫描结束后回调
                 */
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    final ArrayList<MusicModel> list = new ArrayList<>();
                    // Queries all columns of external audio, sorted by the is_music column; the
                    // path and uri handed to this callback are not used.
                    Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "is_music");
                    /*
                     * 从媒体库查询本地音频文件
                     */
                    if (cursor != null) {
                        LogUtils.logLong("getMusicData", "getExternalStorageDirectory:" + Environment.getExternalStorageDirectory());
                        LogUtils.logLong("getMusicData", "cursor:" + cursor.getCount());
                        while (cursor.moveToNext()) {
                            MusicModel song = new MusicModel();
                            song.song = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                            song.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                            song.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                            song.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
                            song.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));
                            // Rows without a display name are dropped before any other check is
                            // made.
                            if (TextUtils.isEmpty(song.song)) {
                                continue;
                            }
                            LogUtils.logLong("getMusicData", "song.song:" + song.song);
                            if (MusicScanner.isSupportedAudio(song.path)) {
                                LogUtils.logLong("getMusicData", "song.path:" + song.path);
                                // Media store sizes are in bytes, so 800 * 1000 keeps only files
                                // over 800,000 bytes; a 500,000-byte clip is skipped.
                                if (song.size > 800 * 1000) {
                                    //只保留大于800k的文件
                                    if (song.song.contains("-")) {
                                        // Names containing a hyphen are split at every hyphen, and
                                        // the first two parts replace singer and song. For
                                        // example, "A-B-C.mp3" gives singer "A" and song "B", and
                                        // "A-B.mp3" gives song "B.mp3" with the extension kept.
                                        String[] musicNames = song.song.split("-");
                                        song.singer = musicNames[0];
                                        song.song = musicNames[1];
                                    }
                                    list.add(song);
                                }
                            }
                        }
                        cursor.close();
                    }
                    // The cursor work runs inside the scan callback, and the finished list is
                    // posted to the main thread before the callback receives it.
                    TaskUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(list);
                            }
                        }
                    });
                }
            });
    }

    /**
     * 判断文件是否为MP3或MP4
     */
    public static boolean isSupportedAudio(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Takes the text after the last dot, upper-cased, so "song.Mp3" passes, while "song" (no
        // dot) and "a.mp3.bak" fail.
        int lastIndex = path.lastIndexOf(".");
        if (lastIndex < 0) {
            return false;
        }
        String suffix = path.substring(lastIndex + 1).toUpperCase();
        return TextUtils.equals("MP3", suffix) || TextUtils.equals("MP4", suffix);
    }
}
