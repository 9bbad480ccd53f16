package com.melbenor.database;

/**
 * Implementers must supply their own parse method; the interface requires none.
 */
public interface Parsable {

	// Marks the objects that are filled from JSON data.
	// The interface doesn't contain any methods.

}
