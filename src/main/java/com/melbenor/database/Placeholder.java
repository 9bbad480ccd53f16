/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.melbenor.database;

public final class Placeholder {
}
