/*
 * Exception that carries a JsonWriter2 payload and hands PositionedIOException a null Action2. The
 * field is transient, so Java serialization drops it.
 */
package com.sellaren.ips.internal.obfuscated;

@SuppressWarnings("serial")
public class PayloadItem extends PositionedIOException {
    protected transient JsonWriter2 payload;

    public PayloadItem(String testMessage2, JsonWriter2 payload) {
        super(testMessage2, (Action2) null);
        this.payload = payload;
    }

    public JsonWriter2 getPayload2() {
        return payload;
    }

    @Override
    public Object getPayload() {
        return getPayload2();
    }
}
