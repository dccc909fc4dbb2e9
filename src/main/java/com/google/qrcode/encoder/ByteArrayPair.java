/*
 * Holds a data byte array together with its ec byte array, both stored as passed.
 */
package com.google.qrcode.encoder;

final class ByteArrayPair {
    final byte[] dataBytes;
    final byte[] ecBytes;

    ByteArrayPair(byte[] dataBytes, byte[] ecBytes) {
        this.dataBytes = dataBytes;
        this.ecBytes = ecBytes;
    }
}
