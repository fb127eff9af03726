/*
 * Holds one public, mutable text value and has no behavior.
 */
package app.albums;

public class Caption {
    public String text;
}
