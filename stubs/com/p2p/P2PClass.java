// Stand-in for the native P2P engine (not rebuilt here): a client bound to its work folder.
package com.p2p;

public class P2PClass {
    public final String workDir;

    public P2PClass(String workDir) {
        this.workDir = workDir;
    }
}
