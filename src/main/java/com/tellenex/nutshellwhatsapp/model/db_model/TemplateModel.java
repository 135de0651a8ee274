/*
 * Carries one template row between code that fills it, through the full constructor or the
 * setters, and code that reads it through the getters; nothing is checked or changed on the way.
 */
package com.tellenex.nutshellwhatsapp.model.db_model;

/**
 * A stored template row: its id, name and the template JSON.
 */
public class TemplateModel {

    private int tid;
    private String tname;
    private String tvalue;

    public TemplateModel(int tid, String tname, String tvalue) {
        this.tid = tid;
        this.tname = tname;
        this.tvalue = tvalue;
    }

    /**
     * Leaves tid at 0 and both strings null.
     */
    public TemplateModel() {
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTvalue() {
        return tvalue;
    }

    public void setTvalue(String tvalue) {
        this.tvalue = tvalue;
    }
}
