/*
 * Built by ApplicationHelper from one cursor row; it has no setters. packageName is the key for
 * icon and permission lookups, and id is the row's _id.
 */
package com.alrovan.vpn.database;

/**
 * An app put on the main screen: a row of the apps table.
 */
public class ApplicationObject {

    private long id;
    private String packageName;
    private String name;

    public ApplicationObject(long id, String packageName, String name) {
        this.id = id;
        this.packageName = packageName;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }
}
