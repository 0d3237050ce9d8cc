/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package d.c.a.a.l.d;

public class a {
}
