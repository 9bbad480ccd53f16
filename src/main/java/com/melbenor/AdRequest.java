/*
 * Declares an empty final class with no members.
 */
package com.melbenor;

public final class AdRequest
{
}
