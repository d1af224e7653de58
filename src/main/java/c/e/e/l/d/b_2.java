package c.e.e.l.d;

/**
 * Handles a grid as a byte matrix and exposes some utility methods to simplify building a byte matrix
 */

public final class b_2 {

	/**
	 * Stored row-major: the first index is the row (y), the second the column (x).
	 */
	public final byte[][] a;
	public final int b;
	public final int c;

	/**
	 * Ctor
	 *
	 * @param width  The width of the grid
	 * @param height The height of the grid
	 */
	public b_2(int width, int height) {
		// Rows come first, so a 3x2 grid is two arrays of three bytes each.
		a = new byte[height][width];
		this.b = width;
		this.c = height;
	}

	/**
	 * Returns the value of the given row and column
	 *
	 * @param x The column
	 * @param y The row
	 * @return The value of the given index
	 */
	public byte a(int x, int y) {
		// Arguments are (x, y) but indexing is [y][x]; swapping them throws once width and height
		// differ.
		return a[y][x];
	}

	/**
	 * Sets the value of the given row and column
	 *
	 * @param x    The column
	 * @param y    The row
	 * @param data The value to set at the given index
	 */
	public void b(int x, int y, int data) {
		// Only the low 8 bits are kept, so 257 is stored as 1 and 255 as -1.
		a[y][x] = (byte) data;
	}

	/**
	 * Sets the value of the given row and column
	 *
	 * @param x    The column
	 * @param y    The row
	 * @param data The value to set at the given index
	 */
	public void c(int x, int y, boolean data) {
		// true is stored as 1 and false as 0, matching the cases toString prints as digits.
		a[y][x] = (byte) (data ? 1 : 0);
	}

	/**
	 * Returns the contents of the grid as a string
	 *
	 * @return The grid as a string
	 */
	@Override
	public String toString() {

		/* Reserve two characters per cell */
		StringBuilder builder = new StringBuilder(b * 2 * c + 2);

		/* Each row has the number of bytes plus a line break */
		for (int y = 0; y < c; ++y) {

			/* Fetch the row */
			byte[] row = a[y];

			/* Process every column */
			for (int x = 0; x < b; x++) {

				/* Fetch the value */
				final byte value = row[x];
				String data;

				// Any value other than 0 or 1, including -1 from an int setter, prints as two
				// spaces so the columns stay aligned.
				switch (value) {
					case 0:
						data = " 0";
						break;
					case 1:
						data = " 1";
						break;
					default:
						data = "  ";
				}

				/* Append to the string */
				builder.append(data);
			}

			/* Append a line break */
			builder.append('\n');
		}

		/* Return the string */
		return builder.toString();
	}
}
