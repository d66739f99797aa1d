/*
 * Pairs an event_type string with a data value of any type; toString shows both.
 */
package com.belronia.app.android.beans;

public class BannerBean
{

    private String event_type = null;
    /**
     * Declared as Object, so toString prints whatever the stored value's own toString returns, and
     * callers must cast it before use.
     */
    private Object data = null;

    @Override
    public String toString() {
        return "BannerBean{" +
                "event_type=" + event_type +
                ", data=" + data +
                '}';
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
