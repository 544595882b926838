/*
 * Describes one picture attached to a complaint with three strings: a file id, an absolute path
 * and a relative path. Both ComplainDetailModel and HistoryComplainModel hold lists of it. Nothing
 * links the two paths, and each getter returns what its setter stored, or null.
 */
package com.dordavex.basemodule.model.mine_model;

public class ComplainPicModel {
    private String absoluteFilePath;
    private String fileId;
    private String relativeFilepath;

    public String getAbsoluteFilePath() {
        return absoluteFilePath;
    }

    public String getFileId() {
        return fileId;
    }

    public String getRelativeFilepath() {
        return relativeFilepath;
    }

    public void setAbsoluteFilePath(String absoluteFilePath) {
        this.absoluteFilePath = absoluteFilePath;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setRelativeFilepath(String relativeFilepath) {
        this.relativeFilepath = relativeFilepath;
    }
}
