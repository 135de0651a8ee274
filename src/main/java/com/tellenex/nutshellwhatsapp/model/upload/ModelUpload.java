package com.tellenex.nutshellwhatsapp.model.upload;

/**
 * Record of an uploaded file: its id, the Graph id it refers to, its name and type.
 */
public class ModelUpload {

    private String id;
    private String idref;
    private String name;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setIdref(String idref) {
        this.idref = idref;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
