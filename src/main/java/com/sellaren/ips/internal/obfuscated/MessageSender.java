package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Message sender interface.
 */
public interface  MessageSender {

    /**
     * Sends an individual message.
     *
     * @param message  the message that should be sent
     * @throws IOException              if there was problem with sending the message
     * @throws IllegalArgumentException if the message could not be sent as given
     */
    void send(GelfMessage message) throws IOException, IllegalArgumentException;
}
