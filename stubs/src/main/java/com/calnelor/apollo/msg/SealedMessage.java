// Stand-in for the maker's raw bus message: the JSON text of one message as taken from the bus.
package com.calnelor.apollo.msg;

public class SealedMessage {

    private final String body;

    public SealedMessage(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
