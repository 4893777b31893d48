package com.jalsafen.padvish.utilities.fr.xgouchet.axml.customized;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads Android's binary XML (the compiled AndroidManifest.xml of an APK) and reports each start
 * tag with its attributes. Chunks are little-endian: a string pool, an optional resource map, and
 * namespace, element and text nodes.
 */
public class CompressedXmlParser {
    /**
     * Receives each start tag, in document order.
     */
    public interface TagHandler {
        void startTag(String tagName, Attribute[] attributes);
    }

    private static final int RES_XML_TYPE = 0x0003;
    private static final int RES_STRING_POOL_TYPE = 0x0001;
    private static final int RES_XML_START_ELEMENT_TYPE = 0x0102;
    private static final int UTF8_FLAG = 0x100;
    private static final int NO_ENTRY = 0xFFFFFFFF;

    private String[] strings = new String[0];

    /**
     * Returns true when the whole document was read; false for data that is not binary XML or is
     * cut short.
     */
    public boolean parse(byte[] data, TagHandler handler) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            if ((buffer.getShort(0) & 0xFFFF) != RES_XML_TYPE) {
                return false;
            }
            int end = Math.min(buffer.getInt(4), data.length);
            int position = buffer.getShort(2) & 0xFFFF;
            while (position + 8 <= end) {
                int type = buffer.getShort(position) & 0xFFFF;
                int size = buffer.getInt(position + 4);
                if (size < 8) {
                    return false;
                }
                if (type == RES_STRING_POOL_TYPE) {
                    readStringPool(buffer, position);
                } else if (type == RES_XML_START_ELEMENT_TYPE) {
                    readStartElement(buffer, position, handler);
                }
                position += size;
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void readStringPool(ByteBuffer buffer, int chunk) {
        int headerSize = buffer.getShort(chunk + 2) & 0xFFFF;
        int count = buffer.getInt(chunk + 8);
        boolean utf8 = (buffer.getInt(chunk + 16) & UTF8_FLAG) != 0;
        int stringsStart = chunk + buffer.getInt(chunk + 20);
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            int offset = stringsStart + buffer.getInt(chunk + headerSize + 4 * i);
            strings[i] = utf8 ? readUtf8(buffer, offset) : readUtf16(buffer, offset);
        }
    }

    private static String readUtf8(ByteBuffer buffer, int offset) {
        // Character count, then byte count; each takes two bytes when its high bit is set.
        offset += (buffer.get(offset) & 0x80) != 0 ? 2 : 1;
        int length = buffer.get(offset) & 0xFF;
        if ((length & 0x80) != 0) {
            length = ((length & 0x7F) << 8) | (buffer.get(offset + 1) & 0xFF);
            offset += 2;
        } else {
            offset += 1;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = buffer.get(offset + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String readUtf16(ByteBuffer buffer, int offset) {
        int length = buffer.getShort(offset) & 0xFFFF;
        if ((length & 0x8000) != 0) {
            length = ((length & 0x7FFF) << 16) | (buffer.getShort(offset + 2) & 0xFFFF);
            offset += 4;
        } else {
            offset += 2;
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = buffer.getChar(offset + 2 * i);
        }
        return new String(chars);
    }

    private void readStartElement(ByteBuffer buffer, int chunk, TagHandler handler) {
        int extension = chunk + (buffer.getShort(chunk + 2) & 0xFFFF);
        String tagName = string(buffer.getInt(extension + 4));
        int attributeStart = buffer.getShort(extension + 8) & 0xFFFF;
        int attributeSize = buffer.getShort(extension + 10) & 0xFFFF;
        int attributeCount = buffer.getShort(extension + 12) & 0xFFFF;
        Attribute[] attributes = new Attribute[attributeCount];
        for (int i = 0; i < attributeCount; i++) {
            int attribute = extension + attributeStart + i * attributeSize;
            int rawValue = buffer.getInt(attribute + 8);
            int dataType = buffer.get(attribute + 15) & 0xFF;
            int data = buffer.getInt(attribute + 16);
            String value = rawValue != NO_ENTRY ? string(rawValue) : typedValue(dataType, data);
            attributes[i] = new Attribute(string(buffer.getInt(attribute + 4)), value);
        }
        handler.startTag(tagName, attributes);
    }

    /**
     * Text of a typed value: strings from the pool, references as @hex, booleans, numbers.
     */
    private String typedValue(int dataType, int data) {
        switch (dataType) {
            case 0x01:
                return "@" + Integer.toHexString(data);
            case 0x02:
                return "?" + Integer.toHexString(data);
            case 0x03:
                return string(data);
            case 0x04:
                return String.valueOf(Float.intBitsToFloat(data));
            case 0x11:
                return "0x" + Integer.toHexString(data);
            case 0x12:
                return String.valueOf(data != 0);
            default:
                return String.valueOf(data);
        }
    }

    private String string(int index) {
        return index >= 0 && index < strings.length ? strings[index] : "";
    }
}
