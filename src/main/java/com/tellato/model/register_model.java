/*
 * Declares a public class with no fields or methods, so its instances carry no state.
 */
package com.tellato.model;

public class register_model {
}
