/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.lormerio.zhitongbus.entity;

public class ScoreReport {
}
