/*
 * Reads or sets a single bit of a decimal number that is held as a string, with bit positions
 * counted from the right and starting at 0.
 */
package com.belronia.app.android.utils;

import android.text.TextUtils;

import com.pami.utils.MLog;

public class BinaryUtils {
    /**
     * 根据二进制获取
     *
     * @param index 从右向左开始
     * @return 二进制的值，如果为-1000 则表示未进行二进制图片的位置下的判断值。
     */
    public static int getBinaryByIndex(String value, int index) {
        // For example, value "5" has binary form "101", and index 1 gives startIndex 3-1-1=1,
        // which is '0'. When value is empty, or index is at least the binary length, the result is
        // -1000.
        int result = -1000;
        if (!TextUtils.isEmpty(value)) {
            String stPraiseBinary = Integer.toBinaryString(Integer.parseInt(value));
            MLog.e("stPraiseBinary", stPraiseBinary + "    ,    " + value);
            if (stPraiseBinary.length() > index) {
                int lenght = stPraiseBinary.length();
                int startIndex = lenght - index - 1;
                result = Integer.parseInt(stPraiseBinary.substring(startIndex, startIndex + 1));
            }
        }
        return result;
    }


    /**
     * 通过0 当前值，1 改变后的值，2 索引位置，获取修改后的二进制表示的数据
     */
    public static String getValueByBinaryValue(String oldValue, int binaryValue, int index) {
        // Any binaryValue other than 0 or 1 returns oldValue unchanged, and an empty oldValue
        // counts as all zeros. For example, "5" becomes "00000101"; with index 1, startIndex is 6,
        // so setting 1 gives "00000111", which is "7". Positions are taken from an 8-digit string,
        // so index must lie within 0 to 7.
        if (binaryValue == 1 || binaryValue == 0) {
            String stPraiseBinary = "";
            if (!TextUtils.isEmpty(oldValue)) {
                stPraiseBinary = Integer.toBinaryString(Integer.parseInt(oldValue));
            }
            int lenght = stPraiseBinary.length();
            int lenghtOffsex = 8 - lenght;
            if (lenghtOffsex >= 1) {
                for (int i = 0; i < lenghtOffsex; i++) {
                    stPraiseBinary = "0" + stPraiseBinary;
                }
            }
            int startIndex = 8 - index - 1;
            String startStr = stPraiseBinary.substring(0, startIndex);
            String endStr = stPraiseBinary.substring(startIndex + 1);
            oldValue =
                    Integer.valueOf(startStr + binaryValue + endStr, 2).toString();
        }
        return oldValue;
    }
}
