// Stand-in for the QR decoder's data mode, which this project does not have.
package com.google.barcode.qrcode.decoder;

public enum Mode {
    NUMERIC, ALPHANUMERIC, BYTE, KANJI
}
