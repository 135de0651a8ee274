package com.tellenex.nutshellwhatsapp.model.upload;

/**
 * Body of the Graph media lookup (GET {media_id}). Nothing reads its fields yet.
 */
public class ModelDownloadMedia {
}
