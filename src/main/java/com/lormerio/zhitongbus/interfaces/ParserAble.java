/*
 * Lets a parser report whether the response it parsed indicated success.
 */
package com.lormerio.zhitongbus.interfaces;

public interface ParserAble {
    boolean isSuccess();
}
