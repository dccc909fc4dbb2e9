/*
 * Grid of bytes addressed as (x, y) but stored row by row, so bytes[y][x] is column x of row y.
 * Cells hold 0, 1 or other values, and toString prints each row as two-character cells.
 */
package com.google.qrcode.encoder;

public final class ByteMatrix {
    public final byte[][] bytes;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        // Rows come first, so a width of 4 and a height of 2 give two arrays of four bytes each.
        this.bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        return this.bytes[y][x];
    }

    public final void set(int x, int y, int value) {
        this.bytes[y][x] = (byte) value;
    }

    public final void set(int x, int y, boolean value) {
        this.bytes[y][x] = value ? (byte) 1 : (byte) 0;
    }

    @Override
    public final String toString() {
        int h = this.height;
        int w = this.width;
        // Reserves two characters per cell. For a 3 by 3 matrix that is 20, though 21 are written
        // once newlines are counted; the builder grows as needed.
        StringBuilder result = new StringBuilder((w << 1) * h + 2);
        for (int y = 0; y < h; y++) {
            byte[][] bytesY = this.bytes;
            for (int x = 0; x < w; x++) {
                switch (bytesY[y][x]) {
                    case (byte) 0:
                        result.append(" 0");
                        break;
                    case (byte) 1:
                        result.append(" 1");
                        break;
                    // Any value other than 0 or 1, such as -1, prints as two spaces.
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
