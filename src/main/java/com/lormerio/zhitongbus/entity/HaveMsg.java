/*
 * Plain holder for a count, a message type code, an object name and an object type ID, with no
 * persistence annotations and no Serializable marker.
 */
package com.lormerio.zhitongbus.entity;

public class HaveMsg {
    /**
     * Int fields start at 0 and ObjectName at null until their setters are called.
     */
    private int Counts;

    private int MsgType;

    private String ObjectName;

    private int ObjectTypeID;


    public int getCounts() {
        return Counts;
    }

    public void setCounts(int counts) {
        Counts = counts;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
    }

    public int getObjectTypeID() {
        return ObjectTypeID;
    }

    public void setObjectTypeID(int objectTypeID) {
        ObjectTypeID = objectTypeID;
    }
}
