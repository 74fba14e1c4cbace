/*
 * Adds, detects, parses and removes a text header on cached byte arrays. The header records when
 * the bytes were stored and for how many seconds they stay valid.
 */
package com.galnoria.app.util;

// Header format: 13-digit store time, '-', lifetime in seconds, ' '
class CacheDataCodec {

    /**
     * Data without a recognisable header never counts as expired. Example: a header of store time
     * 1000000000000 and lifetime 60 expires once the clock passes 1000000060000 ms.
     */
    static boolean isExpired(byte[] data) {
        String[] times = parseHeader(data);
        if (null != times && times.length == 2) {
            String timeStr = times[0];
            while (timeStr.startsWith("0")) {
                timeStr = timeStr.substring(1, timeStr.length());
            }
            long storeTime = Long.parseLong(timeStr);
            long expires = Long.parseLong(times[1]);
            // The lifetime is in seconds, so it is multiplied by 1000 to compare with
            // milliseconds.
            if (System.currentTimeMillis() > storeTime + expires * 1000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: expires 60 puts a 13-digit time, then "-60 ", in front of the payload, so 17 bytes
     * go before the data.
     */
    static byte[] addHeader(int expires, byte[] data) {
        String head = buildHeader(expires);
        byte[] headData = head.getBytes();
        byte[] retData = new byte[headData.length + data.length];
        System.arraycopy(headData, 0, retData, 0, headData.length);
        System.arraycopy(data, 0, retData, headData.length, data.length);
        return retData;
    }


    static byte[] stripHeader(byte[] data) {
        if (hasHeader(data)) {
            // The first space ends the header; the header itself has no space before it, so
            // everything after that space is payload.
            int index = indexOfByte(data, ' ');
            return subArray(data, index + 1, data.length);
        }
        return data;
    }

    private static boolean hasHeader(byte[] data) {
        // At least 16 bytes are needed: 13 digits, a dash, at least one lifetime digit and the
        // closing space.
        if (null == data || data.length <= 15) {
            return false;
        }
        // Index 13 must hold the dash, and the first space must come after index 14 so the
        // lifetime has at least one digit.
        if (data[13] == '-' && indexOfByte(data, ' ') > 14) {
            return true;
        }
        return false;
    }

    private static String[] parseHeader(byte[] data) {
        if (hasHeader(data)) {
            String storeTime = new String(subArray(data, 0, 13));
            String expires = new String(subArray(data, 14,
                    indexOfByte(data, ' ')));
            return new String[]{storeTime, expires};
        }
        return null;
    }


    private static int indexOfByte(byte[] array, char value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The end index is exclusive; when end runs past the array, the rest of the result is left as
     * zero bytes.
     */
    private static byte[] subArray(byte[] array, int start, int end) {
        int len = end - start;
        if (len < 0) {
            throw new IllegalArgumentException(start + " > " + end);
        }
        byte[] rv = new byte[len];
        int copylen = Math.min(array.length - start, len);
        System.arraycopy(array, start, rv, 0, copylen);
        return rv;
    }

    /**
     * Pads the millisecond time to 13 digits so the dash always sits at index 13, where hasHeader
     * looks for it.
     */
    private static String buildHeader(int expires) {
        String timeStr = System.currentTimeMillis() + "";
        while (timeStr.length() < 13) {
            timeStr = "0" + timeStr;
        }
        return timeStr + "-" + expires + " ";
    }
}
