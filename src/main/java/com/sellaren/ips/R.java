package com.sellaren.ips;

public final class R {
    private R() {
    }
}
