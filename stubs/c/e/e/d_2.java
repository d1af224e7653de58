// Stands in for the ZXing class (shortened name c.e.e.d_2, not identified) that the copy c.e.e.l.c.a_2 extends; no member of it is used.
package c.e.e;

public class d_2 {
}
