/*
 * A plain bean for one album file, read by the album adapters: the photo grid shows path, the
 * video grid shows iconPath, and select decides whether a cell shows its mark.
 */
package com.tuya.smart.camera.local.bean;

/**
 * One file of the local album: a photo, or a video with its thumbnail, and its selection for delete.
 */
public class MediaBean {
    private String dir;
    private String path;
    private String iconPath;
    private String id;
    private int type;
    private long createTime;
    /**
     * The adapters read this flag only when they bind a cell, so a changed flag shows once that
     * cell is bound again.
     */
    private boolean select;

    public String getDir() { return dir; }
    public void setDir(String dir) { this.dir = dir; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
