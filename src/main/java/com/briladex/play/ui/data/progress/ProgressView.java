/*
 * Common contract for progress widgets: set and read a value, report its range, and start or stop
 * motion.
 */
package com.briladex.play.ui.data.progress;

public interface ProgressView {
    public void setProgress(int progress);

    public void start();

    public void stop();

    public int getProgress();

    public int getCount();
}
