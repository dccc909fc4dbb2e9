// Stand-in for the QR decoder's error correction level, which this project does not have.
package com.google.barcode.qrcode.decoder;

public enum ErrorCorrectionLevel {
    L, M, Q, H
}
