/*
 * Mutable holder with public fields and no logic; ints default to 0.
 */
package com.belronia.app.android.beans;

public class VideoEntity {
    public int ID;
    public int duration;
    public String filePath;
    public int size;
    public String title;
}
