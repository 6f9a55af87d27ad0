/*
 * Declares an empty public class with no fields or methods.
 */
package com.renmeto.ddgmobile.model;

public class ProductBlock  {
}
