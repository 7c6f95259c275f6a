/*
 * A Major that also carries an order value, kept as a string.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class SubLabelBean extends Major {

    private String order;

    public String getOrder() {
        return order;
    }
}
