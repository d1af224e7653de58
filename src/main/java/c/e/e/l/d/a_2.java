/*
 * Pairs two byte arrays, keeping the references the constructor receives.
 */
package c.e.e.l.d;

public final class a_2 {

	public final byte[] a;
	public final byte[] b;

	public a_2(byte[] first, byte[] second) {
		this.a = first;
		this.b = second;
	}
}
