/*
 * Declares callbacks taking a path and a URL, a position to delete, and a media type string.
 */
package com.tellenex.nutshellwhatsapp.adapter;

public interface ISelectMedia {
    public int  selectMedia(String filePath,String imageUrl);
    public boolean deleteItem(int position);
    public void getMediaType(String mediaType);
}
