/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.lormerio.zhitongbus.entity;

 public class GuideEvent {
}
