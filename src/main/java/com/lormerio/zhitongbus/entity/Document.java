/*
 * Maps one row of the ORMLite table document to an object with an int key and five string columns,
 * read and written through plain getters and setters. It is also Serializable, so whole instances
 * can be passed or kept as Java serialized objects.
 */
package com.lormerio.zhitongbus.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "document")
public class Document implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -8537411412688707982L;
    /**
     * Primary key; with id = true the value is supplied by the caller, not generated by the
     * database.
     */
    @DatabaseField(columnName = "documentID", id = true)
    private int ID;
    @DatabaseField(columnName = "jiao_url")
    private String JA;
    /**
     * Stored under the column video_download, so raw queries must use that column name, not Name.
     */
    @DatabaseField(columnName = "video_download")
    private String Name;
    @DatabaseField(columnName = "xue_url")
    private String XA;
    @DatabaseField(columnName = "video_url")
    private String Video;
    @DatabaseField(columnName = "ppt_url")
    private String Ppt;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getJA() {
        return JA;
    }

    public void setJA(String jA) {
        JA = jA;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getXA() {
        return XA;
    }

    public void setXA(String xA) {
        XA = xA;
    }

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public String getPpt() {
        return Ppt;
    }

    public void setPpt(String ppt) {
        Ppt = ppt;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
