/*
 * Holds one folder row for the picker: the folder name, the path of its first image used as the
 * cover, and how many images it has. ImageSelectActivity.buildFolders fills it and FolderAdapter
 * displays it.
 */
package com.briladex.play.activity.image;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ImageBean extends BaseReqBean {

    private String fileName;
    private String firstPicPath;
    private int count;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFirstPicPath() {
        return firstPicPath;
    }

    public void setFirstPicPath(String firstPicPath) {
        this.firstPicPath = firstPicPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
