// Stands in for a Flurry Analytics setting value (shortened name c.d.a.e_2), handed to the FlurryAgent builder's f.
package c.d.a;

public enum e_2 {
    a
}
