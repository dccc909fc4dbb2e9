/*
 * Holds the results of QR encoding: the module matrix, version, mode, mask pattern and
 * error-correction level. toString prints them on several lines for inspection.
 */
package com.google.qrcode.encoder;

import com.google.barcode.qrcode.decoder.ErrorCorrectionLevel;
import com.google.barcode.qrcode.decoder.Mode;
import com.google.barcode.qrcode.decoder.Version;

public final class QRCode {
    public ByteMatrix matrix;
    Version version;
    Mode mode;
    int maskPattern;
    ErrorCorrectionLevel ecLevel;

    public QRCode() {
        // maskPattern holds -1 until one is assigned, and toString prints it that way.
        this.maskPattern = -1;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(200);
        result.append("<<\n");
        result.append(" mode: ").append(this.mode);
        result.append("\n ecLevel: ").append(this.ecLevel);
        result.append("\n version: ").append(this.version);
        result.append("\n maskPattern: ").append(this.maskPattern);
        // A missing matrix prints as the word null instead of a grid.
        if (this.matrix == null) {
            result.append("\n matrix: null\n");
        } else {
            result.append("\n matrix:\n").append(this.matrix);
        }
        result.append(">>\n");
        return result.toString();
    }
}
