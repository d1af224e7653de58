/*
 * Declares a final subclass of d_2 that adds no members.
 */
package c.e.e.l.c;

import c.e.e.d_2;

public final class a_2 extends d_2 {
}
