/*
 * Serializes tagged values into a byte stream. Each value starts with a one-byte tag that packs a
 * type code and size, followed by a payload: an unsigned varint, a signed varbyte, or UTF-8 string
 * bytes with a varint length. The target stream is a static field set by the constructor, so every
 * instance writes to the most recently supplied stream. The double and float helpers write to the
 * stream they are given instead.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.GAND.GloftR20F.S1280x720.Clock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class NetworkByteOrderStream {
	public static ByteArrayOutputStream stream = null;

	public NetworkByteOrderStream(ByteArrayOutputStream byteStream) {
		NetworkByteOrderStream.stream = byteStream;
	}

	public static byte encodeTag(ProtocolTag aTag) {
		// Type fills the high bits and size minus one the low three bits; e.g. type 8, size 4
		// gives (8<<3)|3 = 0x43. Sizes above 8 spill into the type bits, and types above 31 are
		// cut off by the byte cast.
		return (byte) ((aTag.type << 3) | aTag.size - 1);
	}

	public static void writeByte(byte next) {
		stream.write(next);
	}

	public static void writeDouble(double value, ByteArrayOutputStream out) {
		try {
			// ByteBuffer defaults to big-endian, so the eight bytes go out most significant first.
			out.write(ByteBuffer.allocate(8).putDouble(value).array());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void writeFloat(float value, ByteArrayOutputStream out) {
		try {
			out.write(ByteBuffer.allocate(4).putFloat(value).array());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void writeVarInt(int value, ByteArrayOutputStream out) {
		if (value == 0) {
			out.write(0);
		} else {
			// Seven bits per byte, lowest group first, with the high bit set on every byte except
			// the last; e.g. 300 writes 0xAC then 0x02. Negative values fail this test and write
			// nothing.
			while (value > 0) {
				byte nextByte = (byte) (value & 0x7F);
				value >>= 7;

				if (value > 0) {
					nextByte |= 0x80;
				}

				out.write(nextByte);
			}
		}
	}

	public final void writeString(String value) {
		ProtocolTag tag = new ProtocolTag();
		// Type 17 with size 4 encodes as (17<<3)|3 = 0x8B.
		tag.type = 17;
		tag.size = 4;
		writeByte(encodeTag(tag));

		// Convert string value to a byte array
		// Then get size of the array and write it to the stream
		// Then write array contents to stream too
		byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
		// The length is the UTF-8 byte count, not the character count.
		writeVarInt(bytes.length, stream);
		try {
			stream.write(bytes);
		} catch (IOException ex) {
			Clock.log("NetworkByteOrderStream:ToBinary<string>: Exception when write bytes array!");
			ex.printStackTrace();
		}
	}

	public final void writeInt(int value) {
		ProtocolTag tag = new ProtocolTag();
		// The value itself becomes the tag's type code, so only a tag byte is written, with no
		// payload; values above 31 are truncated by the byte cast.
		tag.type = value;
		tag.size = 4;
		writeByte(encodeTag(tag));
	}

	public final void writeIntegerEncoded(int value, boolean blVarint) {
		ProtocolTag tag = new ProtocolTag();
		if (blVarint == true) {
			// Type 8 marks an unsigned varint payload and type 7 a signed varbyte payload.
			tag.type = 8;
		} else {
			tag.type = 7;
		}
		tag.size = 4;
		writeByte(encodeTag(tag));

		if (blVarint == true) {
			writeVarInt(value, stream);
		} else {
			writeVarbyte(value, stream);
		}
	}
	
	/**
	 * Signed variable-length encoding: the first byte holds 6 value bits and
	 * a sign bit, the following bytes hold 7 value bits each.
	 */
	private static void writeVarbyte(int value, ByteArrayOutputStream stream) {
		if (value == 0) {
			stream.write(0);
		} else if (value == 0x80000000) {
			stream.write(0x40);
		} else {
			boolean isNegative = false;
			boolean isFirstByte = true;

			if (value < 0) {
				isNegative = true;
				value = -value;
			}

			while (value > 0) {
				if (isFirstByte) {
					// Example: -100 has magnitude 100. The first byte is 100 & 0x3F = 0x24, plus
					// sign 0x40 and continuation 0x80, giving 0xE4; then 100 >> 6 = 1 writes 0x01.
					byte nextByte = (byte) (value & 0x3f);
					value >>= 6;

					if (isNegative) {
						nextByte |= 0x40;
					}
					
					if (value > 0) {
						nextByte |= 0x80;
					}

					stream.write(nextByte);
				} else {
					byte nextByte = (byte) (value & 0x7f);
					value >>= 7;
					
					if (value > 0) {
						nextByte |= 0x80;
					}

					stream.write(nextByte);

				}
				isFirstByte = false;
			}
		}
	}
}
