/*
 * Subclass of ParamUploadThread that passes the context and files to its parent, keeps the process
 * name it was given, exposes it through getProcess and names the thread after it.
 */
package com.briladex.play.utils;

import android.content.Context;

/**
 * Secondary daemon thread: holds the same kind of file locks as the primary one, named after
 * the process it runs in.
 */
public class DaemonNamedLockThread extends ParamUploadThread {

    private final String process;

    public DaemonNamedLockThread(Context context, String[] files, String process) {
        super(context, files);
        this.process = process;
        // Putting the process in the name lets threads made for different processes be told apart.
        setName("DaemonNamedLockThread-" + process);
    }

    public String getProcess() {
        return process;
    }
}
