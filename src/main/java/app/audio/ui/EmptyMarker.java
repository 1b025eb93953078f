/*
 * Declares an empty public class with no fields, methods or behavior of its own.
 */
package app.audio.ui;

public class EmptyMarker {
}
