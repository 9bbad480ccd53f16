/*
 * Declares an empty, final class that holds no fields or methods.
 */
package com.melbenor.installer;

public final class PackagesListActivities {
}
