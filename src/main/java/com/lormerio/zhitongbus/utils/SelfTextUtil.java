/*
 * Declares an empty class with no members.
 */
package com.lormerio.zhitongbus.utils;

public class SelfTextUtil {

}
