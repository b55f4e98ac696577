/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.sytavio;

public class  temp_editor {
}
