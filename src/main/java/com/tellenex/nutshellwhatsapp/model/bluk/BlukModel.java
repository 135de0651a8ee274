/*
 * Mutable record for one bulk send, with an int id and nine strings: template value, template id,
 * selected contact list, date, time, success, failure, setTime and future. The worker that sends
 * the messages reads temValue as template JSON and selectedContactList as contact groups, both
 * through GsonHelper. Every field is reached through its getter and setter.
 */
package com.tellenex.nutshellwhatsapp.model.bluk;

public class BlukModel {

    private int id;
    private String temValue;
    private String temId;
    private String selectedContactList;
    private String date;
    private String time;
    private String success;
    private String failure;
    private String setTime;
    private String future;

    /**
     * Nine of the ten parameters are Strings in a fixed order, so swapping two of them still
     * compiles but stores the values in the wrong fields.
     */
    public BlukModel(int id, String temValue, String temId, String selectedContactList, String date, String time, String success, String failure, String setTime, String future) {
        this.id = id;
        this.temValue = temValue;
        this.temId = temId;
        this.selectedContactList = selectedContactList;
        this.date = date;
        this.time = time;
        this.success = success;
        this.failure = failure;
        this.setTime = setTime;
        this.future = future;
    }

    /**
     * Leaves id at 0 and every String field null until the setters fill them.
     */
    public BlukModel() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Holds the template as a JSON string, which the send worker turns into a Template.
     */
    public String getTemValue() {
        return temValue;
    }

    public void setTemValue(String temValue) {
        this.temValue = temValue;
    }

    public String getTemId() {
        return temId;
    }

    public void setTemId(String temId) {
        this.temId = temId;
    }

    /**
     * Holds the chosen contact groups as a string, which the send worker turns into a list of
     * ContactsGroup.
     */
    public String getSelectedContactList() {
        return selectedContactList;
    }

    public void setSelectedContactList(String selectedContactList) {
        this.selectedContactList = selectedContactList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public String getSetTime() {
        return setTime;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public String getFuture() {
        return future;
    }

    public void setFuture(String future) {
        this.future = future;
    }
}
