/*
 * Three consecutive int constants, readable by any class at compile time.
 */
package app.resources.ids;

public final class ThemeIds {
    public final static int firstId = 2130968576;
    public final static int secondId = 2130968577;
    public final static int thirdId = 2130968578;
}
