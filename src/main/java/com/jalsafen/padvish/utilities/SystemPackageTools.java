/*
 * Renders an Android binary XML document, such as a compiled manifest, as indented tag text.
 * decompressXML reads the header to locate the string index table and the string data, then walks
 * the tag chunks. It resolves names and values through compXmlString, which reads an index entry
 * and passes the resulting offset to compXmlStringAt. All four-byte numbers are read with LEW, and
 * indentation comes from prtIndent and the shared spaces string.
 */
package com.jalsafen.padvish.utilities;

/**
 * Binary XML parser.
 */
public abstract class SystemPackageTools {
	/**
	 * Source of indentation: prtIndent takes two spaces per level from it, so depths past 22 are
	 * capped at its 45 characters.
	 */
	public static String spaces = "                                             ";
	/**
	 * Chunk type words, compared with the first word of each chunk in decompressXML.
	 */
	public static int endDocTag = 0x00100101;
	public static int startTag = 0x00100102;
	public static int endTag = 0x00100103;

	/**
	 * Read a little-endian int from a byte string.
	 */
	public static int LEW(byte[] data, int offset) {
		// The mask after each shift keeps sign extension from leaking into other bytes, so XOR
		// acts as OR; for example, bytes 01 02 00 00 give 0x0201 = 513. The caller must make sure
		// four bytes exist from offset.
		return
				data[offset] & 0x000000ff ^
						data[offset + 1] << 8 & 0x0000ff00 ^
						data[offset + 2] << 16 & 0x00ff0000 ^
						data[offset + 3] << 24 & 0xff000000;
	}

	/**
	 * Read a string from a binary XML string
	 */
	public static String compXmlString(byte[] xml, int sitOff,
									   int stOff, int xmlOff) {
		// Index entries are 4 bytes each from sitOff, and each holds a string offset relative to
		// stOff; for example, sitOff 36 and index 2 read the entry at 44. Long arithmetic keeps
		// large indexes from wrapping, and any negative or out-of-range step returns null.
		if (xmlOff < 0) {
			return null;
		}
		long entryOff = sitOff + 4L * xmlOff;
		if (entryOff < 0 || entryOff > xml.length - 4) {
			return null;
		}
		long offset = (long) LEW(xml, (int) entryOff) + stOff;
		if (offset < 0 || offset > Integer.MAX_VALUE) {
			return null;
		}
		return compXmlStringAt(xml, (int) offset);
	}

	public static String compXmlStringAt(byte[] arr, int strOff) {
		if (strOff < 0 || strOff > arr.length - 2) {
			return null;
		}
		// The first two bytes are a little-endian character count. Each character takes two bytes,
		// but only the first of each pair is kept, so a 3-character string reads bytes strOff+2,
		// strOff+4 and strOff+6.
		int strLen = arr[strOff + 1] << 8 & 0xff00 ^
				arr[strOff] & 0xff;
		if (strLen > 0 && (long) strOff + 2L * strLen >= arr.length) {
			return null;
		}
		byte[] chars = new byte[strLen];
		for (int ii = 0; ii < strLen; ii++) {
			chars[ii] = arr[strOff + 2 + ii * 2];
		}
		return new String(chars);
	}

	/**
	 * Read a binary XML file and return its tags and attributes as text.
	 *
	 * @param xml the binary XML
	 * @return The decompressed XML
	 */
	public static String decompressXML(byte[] xml) {
		StringBuilder xmlTags = new StringBuilder();

		// The header is 9 words (36 bytes) and the string index table starts right after it. Word
		// 4 holds the string count, so string data starts count*4 bytes later. Word 3 gives the
		// start of the tag search.
		int sitOff = 9 * 4;
		if (xml.length < sitOff) {
			return xmlTags.toString();
		}
		int numbStrings = LEW(xml, 4 * 4);
		int stOff = sitOff + numbStrings * 4;

		int xmlTagOff = LEW(xml, 3 * 4);

		// Look for the first start tag after the string table
		int offset = xmlTagOff;
		// Scans in 4-byte steps for the first start-tag word; if none is found, the value from
		// word 3 is used unchanged.
		for (int ii = Math.max(offset, 0); ii < xml.length - 4; ii += 4) {
			if (LEW(xml, ii) == SystemPackageTools.startTag) {
				xmlTagOff = ii;
				break;
			}
		}

		offset = xmlTagOff;
		int indent = 0;
		int startTagLineNo = -2;

		// Each tag chunk begins with six words: the type, the line number at word 2 and the name
		// index at word 5. Start tags add three more words, with the attribute count in the
		// second, then five words per attribute. Output lines are joined with no line breaks.
		while (offset >= 0 && offset <= xml.length - 6 * 4) {
			int tag0 = LEW(xml, offset);
			int lineNo = LEW(xml, offset + 2 * 4);
			int nameSi = LEW(xml, offset + 5 * 4);
			offset += 6 * 4;

			if (tag0 == SystemPackageTools.startTag) {
				if (offset > xml.length - 3 * 4) {
					break;
				}
				int numbAttrs = LEW(xml, offset + 4);
				offset += 3 * 4; // Skip over the rest of the start tag header
				if (numbAttrs < 0 || (long) offset + (long) numbAttrs * 5 * 4 > xml.length) {
					break;
				}
				String name = SystemPackageTools.compXmlString(xml, sitOff, stOff, nameSi);

				StringBuffer attributes = new StringBuffer();

				for (int ii = 0; ii < numbAttrs; ii++) {
					// Within an attribute, words 1, 2 and 4 hold the name index, the value index
					// and the resource ID.
					int attrNameSi = LEW(xml, offset + 1 * 4);
					int attrValueSi = LEW(xml, offset + 2 * 4);
					int attrResId = LEW(xml, offset + 4 * 4);
					offset += 5 * 4; // Skip over the 5 words of an attribute

					String attrName = SystemPackageTools.compXmlString(xml, sitOff, stOff, attrNameSi);
					// A value index of -1 means there is no string value, so the resource ID is
					// shown in hex instead.
					String attrStrValue = (attrValueSi != -1)
							? SystemPackageTools.compXmlString(xml, sitOff, stOff, attrValueSi)
							: "resourceID 0x" + Integer.toHexString(attrResId);
					attributes.append(" " + attrName + "=\"" + attrStrValue + "\"");
				}

				xmlTags.append(SystemPackageTools.prtIndent(indent, "<" + name + attributes + ">"));
				indent++;
				// Kept so the next end tag can print a line range; it is the line of the most
				// recent start tag seen.
				startTagLineNo = lineNo;

			} else if (tag0 == SystemPackageTools.endTag) {
				String name = SystemPackageTools.compXmlString(xml, sitOff, stOff, nameSi);
				indent--;
				xmlTags.append(SystemPackageTools.prtIndent(indent, "</" + name + ">  (line " + startTagLineNo + "-" + lineNo + ")"));

			} else if (tag0 == SystemPackageTools.endDocTag) {
				break;

			} else {
				// Any unknown chunk type ends the walk, and whatever was rendered so far is
				// returned.
				break;
			}
		}

		return xmlTags.toString();
	}

	public static String prtIndent(int indent, String str) {
		// Clamps the width to 0 through 45, so a negative indent gives no spaces.
		return spaces.substring(0, Math.max(0, Math.min(indent * 2, spaces.length()))) + str;
	}

}
