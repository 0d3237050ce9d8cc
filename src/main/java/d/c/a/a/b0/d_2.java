/*
 * Deprecated subclass that adds no members of its own to its parent.
 */
package d.c.a.a.b0;

@Deprecated
public class d_2 extends d.c.a.a.l.d.a {
}
