/*
 * Empty class with no fields or methods.
 */
package com.ant.flashpurchase.models;

public class TestModel {
}
