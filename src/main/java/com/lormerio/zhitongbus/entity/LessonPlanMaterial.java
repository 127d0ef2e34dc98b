/*
 * Maps one row of the ORMLite table material: an int key plus title and video_url strings, reached
 * through accessors named after the fields Tile and VidelUrl. It is not Serializable, unlike
 * Document.
 */
package com.lormerio.zhitongbus.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "material")
public class LessonPlanMaterial {
    /**
     * Caller-supplied key, not generated.
     */
    @DatabaseField(columnName = "id", id = true)
    private int ID;
    @DatabaseField(columnName = "title")
    private String Tile;
    @DatabaseField(columnName = "video_url")
    private String VidelUrl;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getTile() {
        return Tile;
    }

    public void setTile(String tile) {
        Tile = tile;
    }

    public String getVidelUrl() {
        return VidelUrl;
    }

    public void setVidelUrl(String videlUrl) {
        VidelUrl = videlUrl;
    }
}
