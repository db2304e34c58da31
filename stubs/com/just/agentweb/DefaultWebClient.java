// Stand-in for the AgentWeb library (com.just.agentweb).
package com.just.agentweb;

public class DefaultWebClient {
    /**
     * The library also offers ways other than ASK.
     */
    public enum OpenOtherPageWays { ASK }
}
