// Stand-in for the Tencent IM SDK (not served): receives the messages the relay delivers.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /**
     * Returning true stops the delivery to the listeners registered after this one.
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
