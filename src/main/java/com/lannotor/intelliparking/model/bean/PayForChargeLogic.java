/*
 * Declares no fields, constructors or methods, only what Object provides.
 */
package com.lannotor.intelliparking.model.bean;

public class PayForChargeLogic {
}
