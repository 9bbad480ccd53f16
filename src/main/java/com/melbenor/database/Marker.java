/*
 * Declares an empty final class with no fields or methods.
 */
package com.melbenor.database;

public final class Marker {

}
