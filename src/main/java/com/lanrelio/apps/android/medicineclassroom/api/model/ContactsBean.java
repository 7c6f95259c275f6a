/*
 * A list response whose entries carry every User field, through the empty ListBean subclass.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class ContactsBean extends ListResult<ContactsBean.ListBean> {

    public static class ListBean extends User {
    }
}
