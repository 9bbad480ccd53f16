/*
 * Declares an empty final class with no fields or methods.
 */
package com.melbenor.listitem;

public final class ItemPlaceholder {

}
