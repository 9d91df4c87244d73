/*
 * An empty class with no fields, methods or constructors.
 */
package com.cyrito.android;

class Placeholder
{
}
