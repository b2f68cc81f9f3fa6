package com.lib.utils.myutils.entity;

import java.util.Map;

/** Stand-in for the library's request envelope; Gson writes it as {"head":…,"body":…}. */
public class ClientBean {
    private HeadBean head;
    private Map<String, String> body;

    public ClientBean(HeadBean head, Map<String, String> body) {
        this.head = head;
        this.body = body;
    }
}
