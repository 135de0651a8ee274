/*
 * Plain holder for a contact group: an integer id, a display name and a list of ContactM entries,
 * set either by the full constructor or by the empty one plus setters.
 */
package com.tellenex.nutshellwhatsapp.model.contacts;

import java.util.List;

public class ContactsGroup {

    private int contactGroupid;
    private String groupName;
    /**
     * Stored as the very list passed in, not a copy, so the caller's later changes show through;
     * it stays null after the no-argument constructor.
     */
    private List<ContactM> contactMList;

    public ContactsGroup(int contactGroupid, String groupName, List<ContactM> contactMList) {
        this.contactGroupid = contactGroupid;
        this.groupName = groupName;
        this.contactMList = contactMList;
    }

    public ContactsGroup() {
    }

    public int getContactGroupid() {
        return contactGroupid;
    }

    public void setContactGroupid(int contactGroupid) {
        this.contactGroupid = contactGroupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<ContactM> getContactMList() {
        return contactMList;
    }

    public void setContactMList(List<ContactM> contactMList) {
        this.contactMList = contactMList;
    }
}
