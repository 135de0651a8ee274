/*
 * Carries one media row, built whole through the six-argument constructor or filled field by field
 * after the no-argument one. Only name, type, mediaIdDb and bitmap have getters, so mediaId and
 * mediaDate can be set but never read back through this class.
 */
package com.tellenex.nutshellwhatsapp.model.gallerylocal;

import android.graphics.Bitmap;

/**
 * A stored media row: local id, name, type (IMAGE or PDF), the Graph media id, the upload date
 * and the picture or first-page thumbnail.
 */
public class MediaModel {

    private int mediaId;
    private String name;
    private String type;
    /**
     * A String, unlike the int mediaId, so it holds the Graph media id exactly as given.
     */
    private String mediaIdDb;
    private String mediaDate;
    /**
     * A whole decoded picture, so each model keeps its pixels in memory.
     */
    private Bitmap bitmap;

    public MediaModel(int mediaId, String name, String type, String mediaIdDb, String mediaDate, Bitmap bitmap) {
        this.mediaId = mediaId;
        this.name = name;
        this.type = type;
        this.mediaIdDb = mediaIdDb;
        this.mediaDate = mediaDate;
        this.bitmap = bitmap;
    }

    /**
     * Leaves mediaId at 0 and every other field null until the setters fill them.
     */
    public MediaModel() {
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMediaIdDb() {
        return mediaIdDb;
    }

    public void setMediaIdDb(String mediaIdDb) {
        this.mediaIdDb = mediaIdDb;
    }

    public void setMediaDate(String mediaDate) {
        this.mediaDate = mediaDate;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
