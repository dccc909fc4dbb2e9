// Stand-in for the QR decoder's version record, which this project does not have.
package com.google.barcode.qrcode.decoder;

public final class Version {
}
